/*
 * Pickup and dropoff coordinates, each nullable, so any one of them may be absent.
 */
package app.order.model

data class OrderLocations(
    val pickupLatitude: Double?,
    val pickupLongitude: Double?,
    val dropoffLatitude: Double?,
    val dropoffLongitude: Double?
)
