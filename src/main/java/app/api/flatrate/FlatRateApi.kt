package app.api.flatrate

import f.b.n
import retrofit2.z.f_2
import retrofit2.z.s

interface FlatRateApi {
    /**
     * All five segments are required, and the path starts with a slash, so it is resolved from the
     * host root rather than from the base URL's path.
     */
    @f_2("/v3/companies/flat_rate/{latitude}/{longitude}/{airport_code}/{course}/{booking_datetime}")
    fun fetchFlatRate(
        @s("latitude") latitude: String,
        @s("longitude") longitude: String,
        @s("airport_code") airportCode: String,
        @s("course") course: String,
        @s("booking_datetime") bookingDatetime: String
    ): n<FlatRateAreaList>
}
