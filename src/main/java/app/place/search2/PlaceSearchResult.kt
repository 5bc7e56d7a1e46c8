/*
 * Pairs search hits with favorite places. isEmpty is true only when both lists are empty.
 */
package app.place.search2

class PlaceSearchResult(
    val places: List<Place>,
    val favoritePlaces: List<Place>
) {
    fun isEmpty(): Boolean {
        return places.isEmpty() &&
                favoritePlaces.isEmpty()
    }

    /**
     * Coordinates are always present, while building, meetingSpot, visit, prefecture and city may
     * be null.
     */
    data class Place(
        val name: String,
        val displayAddress: String,
        val latitude: Double,
        val longitude: Double,
        val building: String?,
        val meetingSpot: String?,
        val visit: String?,
        val prefecture: String?,
        val city: String?
    )
}
