package app.order.model

/**
 * The forms the order result screen shows.
 */
sealed class DateTimeState {
    data class Ordered(val dateTime: org.threeten.bp.OffsetDateTime) : DateTimeState()
}
