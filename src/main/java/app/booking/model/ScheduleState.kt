/*
 * Sealed schedule state: Reserved holds a PaymentMethod, Unavailable holds a Toggle reason.
 */
package app.booking.model

import app.payment.PaymentMethod

sealed class ScheduleState {

    class Reserved(
        val detail: PaymentMethod
    ) : ScheduleState()

    class Unavailable(
        val reason: Toggle
    ) : ScheduleState()
}
