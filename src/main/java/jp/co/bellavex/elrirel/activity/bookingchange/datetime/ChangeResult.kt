/*
 * What the date-time picker returns: a new booking time with its company, or a cancel.
 */
package jp.co.bellavex.elrirel.activity.bookingchange.datetime

import app.util2.GraphQlId
import org.threeten.bp.OffsetDateTime

sealed class ChangeResult {
    class Changed(
            val companyId: GraphQlId,
            val newBookingDateTime: OffsetDateTime
    ) : ChangeResult()

    object Cancelled : ChangeResult()
}
