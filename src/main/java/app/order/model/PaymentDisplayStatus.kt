package app.order.model

/**
 * The forms the order result screen shows.
 */
sealed class PaymentDisplayStatus {
    object InCar : PaymentDisplayStatus()
}
