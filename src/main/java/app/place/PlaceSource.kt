/*
 * A plain enum with no data; callers compare its constants directly.
 */
package app.place

/**
 * Where a searched place came from: the favourites, the search history, the places search, or
 * nowhere known (a place picked on the map).
 */
enum class PlaceSource {
    FAVORITES,
    HISTORY,
    PLACES,
    UNKNOWN
}
