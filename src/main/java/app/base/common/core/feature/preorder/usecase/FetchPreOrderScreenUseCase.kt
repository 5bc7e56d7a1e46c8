/*
 * One suspend call that the order screen awaits. The server implementation throws
 * FetchCompaniesException when the companies cannot be fetched, and with useCache it returns its
 * last result for an equal request.
 */
package app.base.common.core.feature.preorder.usecase

import app.client.mobile.core.domain.usecase.OrderSearchResult
import app.location.Address
import org.threeten.bp.OffsetDateTime

/**
 * Fetches the companies, default car type, coupon and routes for the order parameter screen. A
 * null booking time means an immediate order; useCache allows a cached result.
 */
interface FetchPreOrderScreenUseCase {

    suspend operator fun invoke(
        pickup: Address,
        dropoff: Address?,
        bookingDateTime: OffsetDateTime?,
        useCache: Boolean
    ): OrderSearchResult
}
