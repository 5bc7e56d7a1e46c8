package app.deeplink

import android.net.Uri
import app.model.Coordinates

/**
 * An open link: a pickup point and, when the link has one, a drop-off point.
 */
class OpenParameterLink(
    val pickup: Coordinates,
    val dropoff: Coordinates?
) : DeepLink() {
    /**
     * From an open link's pickup and dropoff parameters; a link without a pickup is an error.
     */
    constructor(uri: Uri) : this(
        requireNotNull(coordinatesOf(uri.getQueryParameter("pickup"))) { "no pickup: $uri" },
        coordinatesOf(uri.getQueryParameter("dropoff"))
    )
}
