package app.map.model

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import app.model.Coordinates

/**
 * Map abstraction; the move and show calls report completion through their callbacks.
 */
interface MapController {

    val state: LiveData<MapState>

    fun moveCamera(location: Coordinates, callback: () -> Unit)

    /**
     * highZoom is an Int zoom level passed with the points to fit.
     */
    fun showPoints(points: List<Coordinates>, highZoom: Int, callback: () -> Unit)

    fun setStyle(style: MapStyle)

    fun clear()

    val markers: LiveData<MapMarker>

    fun addMarker(location: Coordinates, icon: Bitmap): MapMarker

    fun addMarker(location: Coordinates, resId: Int): MapMarker

    /**
     * Both arguments are optional and default to null.
     */
    fun initialize(location: Coordinates? = null, zIndex: Float? = null)

    /**
     * May return null instead of a polyline.
     */
    fun addPolyline(tag: String, color: Int): MapPolyline?
}
