/*
 * Wraps a map SDK Marker as the app's MapMarker. It converts Coordinates to LatLng when the marker
 * is moved and passes visibility straight through.
 */
package jp.co.bellavex.elrirel.maps

import app.map.model.MapMarker
import app.model.Coordinates
import com.google.android.m4b.maps.model.Marker
import jp.co.bellavex.elrirel.extensions.toLatLng

internal class MarkerWrapper(private val marker: Marker) : MapMarker {

    override fun setPosition(value: Coordinates) {
        marker.position = value.toLatLng()
    }

    override fun setVisible(visible: Boolean) {
        marker.isVisible = visible
    }
}
