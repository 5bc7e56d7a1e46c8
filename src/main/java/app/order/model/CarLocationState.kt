/*
 * Models car locations as loading, a list of locations, or none.
 */
package app.order.model

sealed class CarLocationState {
    object CarLocationsLoading : CarLocationState()
    class CarLocations(val carLocations: List<V4CarLocation>) : CarLocationState()
    object CarLocationsNone : CarLocationState()
}
