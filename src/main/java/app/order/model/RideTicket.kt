/*
 * Holds what a ride ticket shows: company icon and title, vehicle and waiting numbers, and
 * coordinates. Pickup coordinates are required, while the dropoff fields may be null.
 */
package app.order.model

import java.io.Serializable

data class RideTicket(
    val companyIconUrl: String,
    val companyTitle: String,
    val vehicleNumber: SerializableModel?,
    val dropoffLatitude: Double?,
    val dropoffLongitude: Double?,
    val pickupLatitude: Double,
    val pickupLongitude: Double,
    val waitingNumber: String,
    val dropoffAddress: String?
) : Serializable
