/*
 * A Retrofit GET with five path values. The leading slash makes the path start at the host root,
 * replacing any path in the base URL, and Retrofit URL-encodes each value.
 */
package app.api.flatrate

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface FlatRateApi {
    @GET("/v3/companies/flat_rate/{latitude}/{longitude}/{airport_code}/{course}/{booking_datetime}")
    fun fetchFlatRate(
        @Path("latitude") latitude: String,
        @Path("longitude") longitude: String,
        @Path("airport_code") airportCode: String,
        @Path("course") course: String,
        @Path("booking_datetime") bookingDatetime: String
    ): Single<FlatRateAreaList>
}
