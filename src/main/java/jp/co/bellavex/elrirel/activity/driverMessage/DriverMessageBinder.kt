/*
 * Forwards DriverMessageViewModel events to analytics. bindObservers subscribes to the finish,
 * order and send streams for the given lifecycle owner and turns each emission into a tracker
 * call. sendDefaultEvent logs the shown event directly and does not depend on any view model
 * event.
 */
package jp.co.bellavex.elrirel.activity.drivermessage

import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import jp.co.elrirel.brooklyn.analytics.tracking.model.TrackingMessageId

class DriverMessageBinder(private val eventBus: EventTracker) {

    fun bindObservers(
        lifecycleOwner: LifecycleOwner,
        viewModel: DriverMessageViewModel
    ) {
        viewModel.apply {
            getFinishEvent().observe(lifecycleOwner) {
                eventBus.trackEventWithParams(
                    AnalyticsEvent.ORDERDESC_NOTIFICATIONLINK_CHANGE_TAP
                )
            }
            getOrderEvents().observe(lifecycleOwner) {
                // Only OrderEvent results are tracked, and any other OrderResult is ignored.
                when (it) {
                    is DriverMessageViewModel.OrderResult.OrderEvent -> {
                        eventBus.trackEventWithParams(
                            AnalyticsEvent.MESSAGE_FROM_USER,
                            AnalyticsParams().set("order_id" to it.orderId?.value)
                        )
                    }
                    else -> {}
                }
            }

            getSendEvent().observe(lifecycleOwner) {
                // The message id is read from the view model when the send event fires. If it is
                // null, nothing is tracked.
                getMessageId()?.let {
                    eventBus.trackLegacyEvent(LegacyTrackingEvent.OrderIdChanged(TrackingMessageId(it.value)))
                }
            }
        }
    }

    fun sendDefaultEvent() {
        eventBus.trackLegacyEvent(LegacyTrackingEvent.DriverMessageShown())
    }
}
