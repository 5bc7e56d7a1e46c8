/*
 * Carries one cancellation fee's action key, a date-time kept as raw text, and a free-cancellation
 * time.
 */
package app.order.model

import app.booking.model.ActionKeyName
import java.io.Serializable

data class CancellationFeeDetail(
    val cancellationFeeType: ActionKeyName,
    val dateTime: String,
    val freeCancellableTime: Int
): Serializable
