package app.order.model

/**
 * The forms the order result screen shows.
 */
sealed class PaymentDetailStatus {
    data class Fare(val fare: Int) : PaymentDetailStatus()
}
