/*
 * Fetches the company list, converts it to domain companies and wraps failures. fetchCompanies
 * always calls the server but stores the answer. fetchResponse returns that stored answer when
 * asked with useCache for an equal pickup, drop-off and time.
 */
package app.base.core.shared.domain.data.company

import app.model.CarId
import app.model.Coordinates
import app.util2.GraphQlId
import app.model.ErrorResponse
import company.CompaniesResponse
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.elrirel.brooklyn.domain.route.RouteSelector
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import retrofit2.HttpException

/**
 * The companies from the server's company list; a failed call is a ThrowableFailure whose
 * throwable is an ApiException with the server's error code.
 */
class ServerCompanyRepository(private val api: CompanyApi) : CompanyRepository {

    /** The last answer and the request it was for, which a cached fetch may reuse. */
    private var last: Pair<List<Any?>, CompaniesResponse>? = null

    override suspend fun fetchCompanies(
        pickupLocation: Coordinates,
        dropoffLocation: Coordinates?,
        time: OffsetDateTime?
    ): FetchCompaniesResult = try {
        // Passes false, so this path never reads the cache; it only refreshes it.
        val response = fetchResponse(pickupLocation, dropoffLocation, time, false)
        val companies = response.companies.orEmpty().map { it.toCompany() }
        // The recommendation is the company whose databaseId equals recommendedCompanyId, or null
        // if none does. Bookable companies are those with booking car types. Routes are keyed by
        // each company's id pair, and a repeated key keeps the last company's routes.
        FetchCompaniesResult.Available(
            companies,
            companies.firstOrNull { it.databaseId() == response.recommendedCompanyId },
            companies.filter { it.bookingCarTypes() != null },
            RouteSelector(response.companies.orEmpty().associate { GraphQlId(CarId(it.id), it.databaseId) to it.routes.orEmpty() })
        )
    } catch (e: Exception) {
        // Wraps the ApiException thrown below, and any other exception, such as a network error,
        // keeps its own type.
        FetchCompaniesResult.Failure.ThrowableFailure(e)
    }

    suspend fun fetchResponse(
        pickup: Coordinates,
        dropoff: Coordinates?,
        time: OffsetDateTime?,
        useCache: Boolean
    ): CompaniesResponse {
        val request = listOf(pickup, dropoff, time)
        // Only successes are stored, so a failed call leaves the previous answer in place.
        last?.let { (cachedRequest, response) -> if (useCache && cachedRequest == request) return response }
        return try {
            api.fetchCompanies(
                pickup.latitude, pickup.longitude, dropoff?.latitude, dropoff?.longitude,
                time?.atZoneSameInstant(ZoneId.of("Asia/Tokyo"))?.format(BOOKING_FORMAT)
            ).also { last = request to it }
        } catch (e: HttpException) {
            val error = ErrorResponse.fromThrowable(e)
            throw ApiException(error?.message ?: e.message(), error?.errorCode)
        }
    }

    private companion object {
        val BOOKING_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
    }
}
