/*
 * Builds a place search request from an optional query and optional coordinates, working inside
 * the IO dispatcher; invoke returns Unit.
 */
package app.place.search

import app.api.booking.ApiConfig
import h.a.a.a.c.c.booking.SearchRequest
import app.geo.fromCoordinates
import app.model.Coordinates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateSearchedPlaceUseCase(private val store: ApiConfig) {

    private fun buildPlaceRequest(query: String?, coordinates: Coordinates?): SearchRequest {
        val _temp = SearchRequest.builder()
            .query(query.takeUnless { it.isNullOrBlank() })
            .coordinates(fromCoordinates(coordinates))
            .build()
        return _temp
    }

    suspend operator fun invoke(query: String?, coordinates: Coordinates?) {
        return withContext(Dispatchers.IO) {
            val _temp = store
            val _temp_1 = buildPlaceRequest(query, coordinates)

        }
    }
}
