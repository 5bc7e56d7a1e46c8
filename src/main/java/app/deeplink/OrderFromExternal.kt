package app.deeplink

import app.model.Coordinates
import java.io.Serializable

/**
 * The order a deep link asks for, handed to the main screen.
 */
class OrderFromExternal(
    val pickup: Coordinates,
    val dropoff: Coordinates?
) : Serializable
