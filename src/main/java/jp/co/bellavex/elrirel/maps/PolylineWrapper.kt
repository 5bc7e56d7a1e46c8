/*
 * Wraps a map SDK Polyline as the app's MapPolyline, forwarding removal, colour and z-index to it
 * unchanged.
 */
package jp.co.bellavex.elrirel.maps

import app.map.model.MapPolyline
import app.model.Coordinates
import com.google.android.m4b.maps.model.Polyline
import jp.co.bellavex.elrirel.extensions.toCoordinate

internal class PolylineWrapper(private val polyline: Polyline) : MapPolyline {

    /**
     * A new list is built from the polyline's current points on every read; nothing is cached.
     */
    override val points: List<Coordinates> get() {
        return polyline.points.map { it.toCoordinate() }
    }

    override fun remove() {
        polyline.remove()
    }

    override fun setColor(color: Int) {
        this.polyline.color = color
    }

    override fun setZIndex(zIndex: Float) {
        this.polyline.zIndex = zIndex
    }
}
