package app.map.model

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import app.model.Coordinates

/**
 * Map abstraction; the move and show calls report completion through their callbacks.
 */
interface MapController {

    val state: LiveData<MapState>

    fun moveCamera(location: Coordinates, callback: (() -> Unit)? = null)

    /**
     * highZoom is the padding, in pixels, kept around the points to fit.
     */
    fun showPoints(points: List<Coordinates>, highZoom: Int, callback: (() -> Unit)?)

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
     * The tag is the line's encoded polyline.
     */
    fun addPolyline(tag: String, color: Int): MapPolyline

    fun setPadding(padding: MapPadding)

    /**
     * A marker that shows the text.
     */
    fun addLabelMarker(location: Coordinates, text: String): MapMarker
}
