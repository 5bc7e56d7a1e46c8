package app.order.model

/**
 * The forms the order result screen shows.
 */
sealed class HeaderStatus {
    /** The ride's step as the server reports it (searching, dispatched, arriving, arrived, riding, done, no_car, canceled). */
    data class Phase(val phase: String, val carDistanceMeters: Int?) : HeaderStatus()
}
