/*
 * Builds the order screen and the per-company suggestion from the server's company list.
 * ServerPreOrderScreenUseCase goes through CompanyRepository and remembers its last screen.
 * ServerPreOrderScreenRouterUseCase reads the raw response from ServerCompanyRepository with its
 * cache on, so it reuses the answer that repository last got for the same points and time.
 */
package app.base.common.core.feature.preorder.usecase

import app.base.core.shared.domain.data.company.CompanyRepository
import app.base.core.shared.domain.data.company.ServerCompanyRepository
import app.client.mobile.core.domain.usecase.OrderSearchResult
import app.location.Address
import app.model.CarId
import app.result.ResultState
import app.util2.GraphQlId
import h.a.a.a.a.coupon.CouponState
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesException
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import org.threeten.bp.OffsetDateTime

/**
 * The order screen from the companies near the pickup: the recommended company (else the first)
 * is the default, with its default car type for the order type; a failed fetch throws
 * FetchCompaniesException.
 */
class ServerPreOrderScreenUseCase(private val companyRepository: CompanyRepository) : FetchPreOrderScreenUseCase {

    /**
     * The last request, as a list of pickup, drop-off and time, paired with its screen; only one
     * is kept.
     */
    private var last: Pair<List<Any?>, OrderSearchResult>? = null

    override suspend fun invoke(
        pickup: Address,
        dropoff: Address?,
        bookingDateTime: OffsetDateTime?,
        useCache: Boolean
    ): OrderSearchResult {
        val request = listOf(pickup, dropoff, bookingDateTime)
        // A hit needs useCache and a list equal element by element. With useCache false a fresh
        // fetch always runs and replaces the cache.
        last?.let { (cachedRequest, screen) -> if (useCache && cachedRequest == request) return screen }
        val result = companyRepository.fetchCompanies(pickup.location, dropoff?.location, bookingDateTime)
        if (result !is FetchCompaniesResult.Available) {
            throw FetchCompaniesException(result as FetchCompaniesResult.Failure)
        }
        val recommended = result.recommendedCompany
        // With no recommendation the first listed company is the default; with no companies it is
        // null.
        val default = recommended ?: result.companies.firstOrNull()
        // A null time picks the immediate car types and any set time picks the booking ones. The
        // default car type is the first one flagged "1", or null when none is flagged or there is
        // no company.
        val carTypes = if (bookingDateTime == null) default?.immediateCarTypes() else default?.bookingCarTypes()
        return OrderSearchResult(
            result.companies,
            default,
            carTypes?.firstOrNull { it.defaultFlag == "1" },
            CouponState.Empty,
            result.routeResult,
            result.companies.size > 1,
            result.companies.any { it.bookingCarTypes() != null },
            recommended?.let { GraphQlId(it.id(), it.databaseId()) }
        ).also { last = request to it }
    }
}

/**
 * The server's order parameters suggestion for ordering from one company (a cheaper company, say),
 * from the company list of the same request; null when it makes none.
 */
class ServerPreOrderScreenRouterUseCase(private val companies: ServerCompanyRepository) : FetchPreOrderScreenRouterUseCase {

    override suspend fun invoke(
        companyId: CarId,
        pickup: Address,
        dropoff: Address?,
        bookingDateTime: OffsetDateTime?
    ): ResultState? = try {
        // Matches the company by its id string. No match, no suggestion or no companies gives
        // null, and any exception becomes ResultFailure.
        companies.fetchResponse(pickup.location, dropoff?.location, bookingDateTime, true)
            .companies?.firstOrNull { it.id == companyId.value }?.suggestion
            ?.let { ResultState.ResultSuccess.CompanyListSuccess(it) }
    } catch (e: Exception) {
        ResultState.ResultFailure(e)
    }
}
