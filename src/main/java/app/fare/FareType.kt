/*
 * Lists the two fare kinds: metered, or fixed before the ride.
 */
package app.fare

enum class FareType {
    METER,
    PRE_FIXED_FARE
}
