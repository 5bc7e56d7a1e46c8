/*
 * Maps the "event" value of an Android Bundle onto a fixed set of notification kinds, and falls
 * back to UNKNOWN when nothing matches.
 */
package app.notification.order

import android.os.Bundle

enum class NotificationEvent(val eventName: String) {
    VEHICLE_ARRIVAL_DELAY("vehicleArrivalDelay"),
    VEHICLE_ARRIVAL_SOON("vehicleArrivalSoon"),
    VEHICLE_CHANGE("vehicleChange"),
    NET_PAY_FAILED("netpayFailed"),
    VEHICLE_ARRIVED("vehicleArrived"),
    ORDER_CANCELED_BY_CREW("orderCanceledByCrew"),
    REVIEW_REQUEST_FOR_CREW("reviewRequestForCrew"),
    USER_INTENDED_TEMPLATE_MESSAGE_SENT("userIntendedTemplateMessageSent"),
    COUPON_ADDED("couponAdded"),
    PRE_FIXED_FARE_VOIDED_SETTLEMENT("preFixedOrderVoided_settlement"),
    PRE_FIXED_FARE_VOIDED_ACCIDENT("preFixedOrderVoided_accident"),
    PRE_FIXED_FARE_VOIDED_ROUTE_CHANGE("preFixedOrderVoided_routeChange"),
    PRE_FIXED_FARE_VOIDED_USER_LATE("preFixedOrderVoided_userLate"),
    UNKNOWN("unknown");

    companion object {
        fun fromBundle(data: Bundle): NotificationEvent {
            // A present key with a null or non-string value makes getString return null, which no
            // eventName equals, so the result is still UNKNOWN.
            return if (data.containsKey("event")) {
                findByEventName(data.getString("event"))
            } else {
                UNKNOWN
            }
        }

        private fun findByEventName(eventName: String?): NotificationEvent {
            // Scans every constant and compares exactly and case-sensitively, so "VehicleArrived"
            // does not match "vehicleArrived".
            return values().find { event -> event.eventName == eventName } ?: UNKNOWN
        }
    }
}
