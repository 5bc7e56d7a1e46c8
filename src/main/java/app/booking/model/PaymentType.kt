/*
 * Enum of three payment types: immediate, booking and flat rate.
 */
package app.booking.model

enum class PaymentType {

    IMMEDIATE,
    BOOKING,
    FLAT_RATE
}
