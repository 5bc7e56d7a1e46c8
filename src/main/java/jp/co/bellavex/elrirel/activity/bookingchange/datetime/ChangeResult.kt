package jp.co.bellavex.elrirel.activity.bookingchange.datetime

import app.util2.GraphQlId
import org.threeten.bp.j_2

/**
 * Outcome of a booking date-time change, handed to whoever observes a ResultHolder.
 */
sealed class ChangeResult {
    /**
     * Carries the company id from the Available state together with the picked date and time.
     */
    class Changed(
            val companyId: GraphQlId,
            val newBookingDateTime: j_2
    ) : ChangeResult()

    object Cancelled : ChangeResult()
}
