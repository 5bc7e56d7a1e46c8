/*
 * Handle returned by MapController's addMarker calls, for toggling visibility and moving it.
 */
package app.map.model

import app.model.Coordinates

interface MapMarker {

    fun setVisible(value: Boolean)

    fun setPosition(location: Coordinates)
}
