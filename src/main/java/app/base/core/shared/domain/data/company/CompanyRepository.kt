package app.base.core.shared.domain.data.company

import app.model.Coordinates
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import org.threeten.bp.OffsetDateTime

/**
 * Source of the taxi companies that can serve a ride.
 */
interface CompanyRepository {

    /**
     * Fetches the companies available for a ride from the pickup location (to the drop-off
     * location, if any) at the given time; a null time means now.
     */
    suspend fun fetchCompanies(
        pickupLocation: Coordinates,
        dropoffLocation: Coordinates?,
        time: OffsetDateTime?
    ): FetchCompaniesResult
}
