package app.order.model

/**
 * The forms the order result screen shows.
 */
sealed class ContactMethod {
    object Phone : ContactMethod()
}
