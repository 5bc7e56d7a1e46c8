package app.place.search

import app.place.search2.PlaceSearchResult
import f.b.n

class SearchedPlaceSource {

    fun observeSearchedPlaces(): n<PlaceSearchResult> {
        // Always throws, so there are no searched places to observe.
        throw NullPointerException()
    }
}
