package app.deeplink

import app.model.Coordinates

/**
 * An open link: a pickup point and, when the link has one, a drop-off point.
 */
class OpenParameterLink(
    val pickup: Coordinates,
    val dropoff: Coordinates?
) : DeepLink()
