/*
 * Tracker state is either started for an order with its arrival time, or idle.
 */
package app.order.model

sealed class MovingCarTrackerStatus {
    data class Start(val orderId: String, val arrivalDateTime: org.threeten.bp.OffsetDateTime) :
        MovingCarTrackerStatus()

    object MovingCarIdle : MovingCarTrackerStatus()
}
