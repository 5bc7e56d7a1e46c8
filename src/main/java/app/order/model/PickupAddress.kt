package app.order.model

/**
 * The forms the order result screen shows.
 */
sealed class PickupAddress {
    data class Place(val text: String) : PickupAddress()
}
