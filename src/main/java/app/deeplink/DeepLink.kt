/*
 * Base of every link kind, with one shared coordinate parser that its subclasses call.
 */
package app.deeplink

import app.model.Coordinates

/**
 * A request from outside the app (a link or a notification) to open it with an order filled in.
 * Sealed, so RouteEventHandler handles every kind.
 */
sealed class DeepLink {
    internal companion object {
        /**
         * A point given as "latitude,longitude" (a link's pickup or dropoff parameter); null when
         * absent, an error when malformed.
         */
        fun coordinatesOf(value: String?): Coordinates? = value?.let {
            // For example, "35.68, 139.76" splits and trims to 35.68 and 139.76. "35.68" fails the
            // require, and a non-numeric part throws NumberFormatException.
            val parts = it.split(',')
            require(parts.size == 2) { "not a latitude,longitude pair: $it" }
            Coordinates(parts[0].trim().toDouble(), parts[1].trim().toDouble())
        }
    }
}
