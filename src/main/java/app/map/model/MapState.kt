/*
 * Map states published by MapController.state: idle, hidden, or located at a private coordinate.
 */
package app.map.model

import app.model.Coordinates

sealed class MapState {

    object Idle : MapState()

    object Hidden : MapState()

    class Located(private val location: Coordinates) : MapState()
}
