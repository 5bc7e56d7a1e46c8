/*
 * Retrofit call for the company list. The coordinates go in the path, and the drop-off and booking
 * time go as query parameters.
 */
package app.base.core.shared.domain.data.company

import company.CompaniesResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The companies that serve a pickup point, with their car types and the fare of the route to the
 * drop-off; bookingDateTime is "yyyyMMddHHmm" (JST), null for now. A booking time out of the
 * bookable range is answered with an error.
 */
interface CompanyApi {
    /**
     * Retrofit leaves out a query parameter whose value is null, so an immediate order or a
     * missing drop-off sends none.
     */
    @GET("v3/companies/{latitude}/{longitude}")
    suspend fun fetchCompanies(
        @Path("latitude") latitude: Double,
        @Path("longitude") longitude: Double,
        @Query("dropoff_latitude") dropoffLatitude: Double?,
        @Query("dropoff_longitude") dropoffLongitude: Double?,
        @Query("booking_datetime") bookingDateTime: String?
    ): CompaniesResponse
}
