/*
 * Parses a book-a-ride URI into one of three link kinds, chosen by which of its pickup and dropoff
 * parameters are present.
 */
package app.deeplink

import android.net.Uri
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

    companion object {
        /**
         * From a book-a-ride link's pickup and dropoff parameters; a missing one is the user's own
         * location, and a link with neither is an error.
         */
        fun fromUri(uri: Uri): BookRideLink {
            // A malformed value throws from coordinatesOf here, before any case is chosen; only an
            // absent parameter yields null.
            val pickup = coordinatesOf(uri.getQueryParameter("pickup"))
            val dropoff = coordinatesOf(uri.getQueryParameter("dropoff"))
            return when {
                // The both-present case must come first, because each case below tests only one
                // point. For example, pickup=35.6,139.7 with no dropoff falls through to
                // DropoffMyLocationLink.
                pickup != null && dropoff != null -> BookRideBothLink(pickup, dropoff)
                dropoff != null -> PickupMyLocationLink(dropoff)
                pickup != null -> DropoffMyLocationLink(pickup)
                else -> throw IllegalArgumentException("no pickup or dropoff: $uri")
            }
        }
    }
}
