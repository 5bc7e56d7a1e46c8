package app.place.search

import app.maps.places.MapsApi
import app.model.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a place found by the search by its id: its point, name and vicinity.
 */
class PlaceholderResult(private val mapsApi: MapsApi) {

    suspend fun loadPlace(placeId: String): Address = withContext(Dispatchers.IO) {
        val details = mapsApi.details(placeId).blockingGet()
        val place = details.result ?: throw IllegalStateException("place $placeId: ${details.status}")
        Address().apply {
            latitude = place.geometry.location.lat
            longitude = place.geometry.location.lng
            name = place.name
            displayAddress = place.vicinity
        }
    }
}
