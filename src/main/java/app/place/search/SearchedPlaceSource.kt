package app.place.search

import app.place.search2.PlaceSearchResult
import io.reactivex.Single

class SearchedPlaceSource {

    fun observeSearchedPlaces(): Single<PlaceSearchResult> {
        // Always throws, so there are no searched places to observe.
        throw NullPointerException()
    }
}
