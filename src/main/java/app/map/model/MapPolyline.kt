/*
 * Handle returned by MapController.addPolyline, exposing its points and changing color, z-order or
 * removal.
 */
package app.map.model

import app.model.Coordinates

interface MapPolyline {

    val points: List<Coordinates>

    fun setColor(color: Int)

    fun setZIndex(zIndex: Float)

    fun remove()
}
