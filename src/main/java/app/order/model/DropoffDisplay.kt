/*
 * Holds a dropoff point's coordinates and address, where the building and the meeting spot may be
 * null.
 */
package app.order.model

import java.io.Serializable

data class DropoffDisplay(
    val dropoffLatitude: Double,
    val dropoffLongitude: Double,
    val dropoffAddress: String,
    val building: String?,
    val meetingSpot: String?
) : Serializable
