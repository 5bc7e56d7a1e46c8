package app.order.model

/**
 * The forms the order result screen shows.
 */
sealed class DropoffAddress {
    data class Place(val text: String) : DropoffAddress()
    object NotSet : DropoffAddress()
}
