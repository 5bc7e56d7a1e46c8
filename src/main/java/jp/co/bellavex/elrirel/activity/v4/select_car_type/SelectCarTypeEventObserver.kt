/*
 * Turns the car type screen's view model events into analytics. observe subscribes to the
 * selection and explanation-link events for the given lifecycle. Each event then logs both a named
 * analytics event and a legacy tracking event keyed by the car type's keyName.
 */
package jp.co.bellavex.elrirel.activity.v4.select_car_type

import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent.ExplainUdserviceEvent
import app.client.mobile.core.tracking.event.LegacyTrackingEvent.OtherCarTypeCompletedEvent
import app.booking.model.CarType

class SelectCarTypeEventObserver(
    private val analyticsTracker: EventTracker
) {

    private fun onCarTypeSelectedComplete(carType: CarType) {
        // Completing a selection sends the named event with no parameters; the car type is carried
        // only by the legacy event.
        analyticsTracker.trackEventWithParams(AnalyticsEvent.ORDER_SELECT_TYPE_OTHERS_COMPLETE)
        analyticsTracker.trackLegacyEvent(OtherCarTypeCompletedEvent(carType = carType.keyName))
    }

    private fun onExplainLinkTapped(
        carType: CarType,
    ) {
        analyticsTracker.trackLegacyEvent(event = ExplainUdserviceEvent(carType = carType.keyName))
        // The explanation tap also carries the car type as a service-type parameter on the named
        // event.
        AnalyticsParams().let { params ->
            params.setServiceType(carType = carType.keyName)
            analyticsTracker.trackEventWithParams(
                AnalyticsEvent.TAP_LINK_EXPLAIN_UDSERVICE_ORDER_SELECT,
                parameters = params
            )
        }
    }

    fun observe(lifecycle: LifecycleOwner, selectCarTypeViewModel: SelectCarTypeViewModel) {
        selectCarTypeViewModel.apply {
            carTypeSelectedEvent.observe(lifecycle) {
                onCarTypeSelectedComplete(carType = it)
            }

            explainLinkEvent.observe(lifecycle) {
                onExplainLinkTapped(carType = it)
            }
        }
    }
}
