package app.deeplink

import app.model.Coordinates

/**
 * Fare parameters passed in a launch intent: only the pickup point.
 */
class TaxiFareParameter(
    val pickup: Coordinates
) : DeepLink()
