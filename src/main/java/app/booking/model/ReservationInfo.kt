package app.booking.model

import app.location.Address
import java.io.Serializable
import org.threeten.bp.j_2

/**
 * Booking details; count and the drop-off address may be null.
 */
class ReservationInfo(
    val dateTime: j_2,
    val text: String,
    val count: Int?,
    val pickupAddress: Address,
    val dropoffAddress: Address?,
    val note: String
) : Serializable
