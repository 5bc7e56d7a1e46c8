package jp.co.bellavex.elrirel.activity.drivermessage

import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import jp.co.elrirel.brooklyn.analytics.tracking.event.DefaultLegacyEvents
import jp.co.elrirel.brooklyn.analytics.tracking.event.LegacyEvents
import jp.co.elrirel.brooklyn.analytics.tracking.model.TrackingMessageId

class DriverMessageBinder {
    /**
     * Must be assigned before bindObservers or sendDefaultEvent runs. Any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventBus: EventTracker

    fun bindObservers(
        lifecycleOwner: LifecycleOwner,
        viewModel: DriverMessageViewModel
    ) {
        viewModel.apply {
            finishEvent.observe(lifecycleOwner) {
                eventBus.trackEventWithParams(
                    AnalyticsEvent.ORDERDESC_NOTIFICATIONLINK_CHANGE_TAP
                )
            }
            orderEvents.observe(lifecycleOwner) {
                // Only OrderEvent results are tracked. Any other OrderResult passes silently.
                when (it) {
                    is DriverMessageViewModel.OrderResult.OrderEvent -> {
                        eventBus.trackEventWithParams(
                            AnalyticsEvent.MESSAGE_FROM_USER,
                            AnalyticsParams.factory.create(it.orderId.value)
                        )
                    }
                }
            }

            sendEvent.observe(lifecycleOwner) {
                // Here messageId is read from the view model through apply, not from the emitted
                // value. Nothing is tracked while it is null.
                messageId?.let {
                    eventBus.trackLegacyEvent(LegacyEvents.OrderIdChanged(TrackingMessageId(it.value)))
                }
            }
        }
    }

    fun sendDefaultEvent() {
        eventBus.trackLegacyEvent(DefaultLegacyEvents.Default.DEFAULT_EVENT)
    }
}
