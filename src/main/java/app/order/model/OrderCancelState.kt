package app.order.model

/**
 * The forms the order result screen shows.
 */
sealed class OrderCancelState {
    /** The company that took the order and the phone numbers it is called on. */
    data class Company(val name: String, val phoneNumber: String?) : OrderCancelState()
}
