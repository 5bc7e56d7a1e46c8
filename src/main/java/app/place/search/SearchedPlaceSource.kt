package app.place.search

import app.place.search2.PlaceSearchResult
import favoriteplace.FavoritePlaceApi
import io.reactivex.Single
import jp.co.bellavex.elrirel.worker.place.PlaceCache

/**
 * The places the search lists before anything is typed: the search history kept on the phone and
 * the favourite that the server holds as the account's shortcut.
 */
class SearchedPlaceSource(private val placeCache: PlaceCache, private val favoritePlaceApi: FavoritePlaceApi) {

    fun observeSearchedPlaces(): Single<PlaceSearchResult> {
        return favoritePlaceApi.fetchShortcuts().map { response ->
            val favorites = listOfNotNull(response.favoritePlace).map {
                PlaceSearchResult.Place(it.name ?: it.displayAddress, it.displayAddress, it.latitude, it.longitude,
                    it.building, it.meetingSpot, it.visit, it.prefecture, it.city)
            }
            PlaceSearchResult(placeCache.places(), favorites)
        }
    }
}
