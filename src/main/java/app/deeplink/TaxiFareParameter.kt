package app.deeplink

import android.os.Bundle
import app.model.Coordinates

/**
 * Fare parameters passed in a launch intent: only the pickup point.
 */
class TaxiFareParameter(
    val pickup: Coordinates
) : DeepLink() {
    /**
     * From the intent's pickup extra; extras without one are an error.
     */
    constructor(bundle: Bundle) : this(
        requireNotNull(coordinatesOf(bundle.getString("pickup"))) { "no pickup extra" }
    )
}
