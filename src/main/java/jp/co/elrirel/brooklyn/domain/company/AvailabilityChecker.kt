/*
 * Asks the flat-rate API for companies at a coordinate and reduces the answer to whether any
 * company came back. Coordinates are sent as default Double strings, and null quote fields are
 * sent as empty strings.
 */
package jp.co.elrirel.brooklyn.domain.company

import app.api.flatrate.FlatRateApi
import app.api.flatrate.FlatRateAreaList
import app.api.flatrate.FlatRateQuote
import io.reactivex.Single

class AvailabilityChecker(private val flatRateCompaniesApi: FlatRateApi) {
    private fun hasCompanies(list: FlatRateAreaList) =
        list.flatRateCompanies.isNotEmpty()

    fun checkAvailability(
        latitude: Double,
        longitude: Double,
        parameter: FlatRateQuote
    ): Single<Boolean> {
        // Errors from fetchFlatRate pass through the Single unchanged; only a successful response
        // is mapped to true or false.
        return flatRateCompaniesApi
            .fetchFlatRate(
                latitude = "$latitude",
                longitude = "$longitude",
                airportCode = parameter.airportCode.orEmpty(),
                course = parameter.course.orEmpty(),
                bookingDatetime = parameter.bookingDatetime.orEmpty()
            )
            .map { hasCompanies(it) }
    }
}
