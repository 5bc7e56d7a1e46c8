/*
 * OrdersHistoryUseCase picks RoundTrip first, then BookingTime when a booking time is set, else
 * OrderTime; Empty is OrderHistory's default.
 */
package jp.co.app.brooklyn.data.model.order

/**
 * Which time a history row shows: the booking time of a reservation, the order time of an
 * immediate order, the time of a round trip's return leg, or none (section headers and the
 * empty placeholder).
 */
enum class OrderKind {
    BookingTime,
    OrderTime,
    RoundTrip,
    Empty
}
