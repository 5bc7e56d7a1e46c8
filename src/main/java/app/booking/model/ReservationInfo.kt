/*
 * Serializable reservation holder of time, text, optional count, addresses and note; as a plain
 * class it compares by identity.
 */
package app.booking.model

import app.location.Address
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

class ReservationInfo(
    val dateTime: OffsetDateTime,
    val text: String,
    val count: Int?,
    val pickupAddress: Address,
    val dropoffAddress: Address?,
    val note: String
) : Serializable
