/*
 * Enum of two action key names, with IMMEDIATE declared before BOOKING.
 */
package app.booking.model

enum class ActionKeyName {
    IMMEDIATE,
    BOOKING
}
