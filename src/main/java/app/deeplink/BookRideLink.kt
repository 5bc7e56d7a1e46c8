package app.deeplink

import app.model.Coordinates

/**
 * A book-a-ride link. Either both points are given, or one of them is left to the user's own
 * location.
 */
sealed class BookRideLink : DeepLink() {
    /**
     * first is the pickup, second the drop-off.
     */
    class BookRideBothLink(
        val first: Coordinates,
        val second: Coordinates
    ) : BookRideLink()

    /**
     * The pickup is the user's location; only the drop-off is given.
     */
    class PickupMyLocationLink(
        val dropoff: Coordinates
    ) : BookRideLink()

    /**
     * The drop-off is the user's location; only the pickup is given.
     */
    class DropoffMyLocationLink(
        val pickup: Coordinates
    ) : BookRideLink()
}
