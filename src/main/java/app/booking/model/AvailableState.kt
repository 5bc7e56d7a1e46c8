/*
 * Serializable sealed availability state with one subtype here, Available, which holds a company
 * id, a car-type booking flag, a period and an optional fixed booking time.
 */
package app.booking.model

import app.util2.GraphQlId
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

sealed class AvailableState : Serializable {

    data class Available(
        val companyId: GraphQlId,
        val isBookingOnlyCarType: Boolean,
        private val period: Placeholder,
        private val fixedBookingDateTime: OffsetDateTime?
    ) : AvailableState()
}
