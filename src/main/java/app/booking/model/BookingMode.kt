/*
 * Enum of two booking modes: order-parameter entry or route selection.
 */
package app.booking.model

enum class BookingMode {

    ORDER_PARAMETER,
    ROUTE_SELECT
}
