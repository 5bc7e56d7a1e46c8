/*
 * Adapts the map fragment's controller, imported as MapModel, to the app-level MapController
 * interface. Each call converts Coordinates to LatLng and forwards camera, padding, style and
 * drawing work to the model. Returned SDK markers and polylines are wrapped in MarkerWrapper and
 * PolylineWrapper, so callers only see MapMarker and MapPolyline. Marker clicks and map events are
 * exposed as LiveData taken from the model when the adapter is constructed.
 */
package jp.co.bellavex.elrirel.maps

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.map.model.MapController
import app.map.model.MapMarker
import app.map.model.MapPadding
import app.map.model.MapStyle
import app.map.model.MapPolyline
import app.map.model.MapState
import app.model.Coordinates
import com.google.android.m4b.maps.model.LatLngBounds
import com.google.android.m4b.maps.model.MapStyleOptions
import com.google.android.m4b.maps.model.MarkerOptions
import jp.co.bellavex.elrirel.extensions.toLatLng
import jp.co.bellavex.elrirel.fragment.map.v4.MapController as MapModel

class MapOverlayAdapter(private val mapModel: MapModel, private val context: Context) : MapController {

    override fun moveCamera(location: Coordinates, callback: (() -> Unit)?) {
        val position = location.toLatLng()
        mapModel.animateToLocationZoom(position, callback)
    }

    override fun showPoints(locations: List<Coordinates>, padding: Int, callback: (() -> Unit)?) {
        // The bounds grow to the smallest box holding every location; a single location gives a
        // box of zero size.
        val builder = LatLngBounds.builder()
        locations.forEach {
            builder.include(it.toLatLng())
        }
        val bounds = builder.build()

        // The map refuses bounds when its padding leaves no room (the parameters below cover it on
        // a small screen): the camera then centres on them.
        try {
            mapModel.animateToBounds(bounds, padding, callback)
        } catch (e: IllegalStateException) {
            // The fallback centre is the midpoint of the box: for example, (35.0, 139.0) and
            // (35.5, 139.8) give a centre of (35.25, 139.4).
            mapModel.animateToLocation(bounds.center, callback)
        }
    }

    override fun setPadding(padding: MapPadding) = with(padding) {
        mapModel.setMapPadding(left, top, right, bottom)
    }

    override fun clear() {
        mapModel.clearMap()
    }

    /**
     * Each click is wrapped in a new MarkerWrapper. The wrapper does not override equals, so it
     * cannot be matched by identity with the one addMarker returned.
     */
    override val markers: LiveData<MapMarker> = mapModel.markerClicks.map { MarkerWrapper(it) }

    override fun addMarker(location: Coordinates, bitmap: Bitmap): MapMarker {
        val position = location.toLatLng()
        val marker = mapModel.addBitmapMarker(position, bitmap)
        return MarkerWrapper(marker)
    }

    override fun initialize(location: Coordinates?, bearing: Float?) {
        mapModel.initialize(location, bearing)
    }

    override fun addPolyline(encodedPolyline: String, color: Int): MapPolyline {
        val polyline = mapModel.addEncodedPolyline(encodedPolyline, color)
        return PolylineWrapper(polyline)
    }

    /**
     * addResourceMarker takes the resource id before the position, which is the reverse of the
     * order used by addBitmapMarker.
     */
    override fun addMarker(location: Coordinates, resId: Int): MapMarker {
        val position = location.toLatLng()
        val marker = mapModel.addResourceMarker(resId, position)
        return MarkerWrapper(marker)
    }

    override val state: LiveData<MapState> = mapModel.mapEvents

    override fun setStyle(style: MapStyle) {
        // style.resId must name a raw resource holding map style JSON, which loadRawResourceStyle
        // reads through the context.
        mapModel.getMap().setMapStyle(MapStyleOptions.loadRawResourceStyle(context, style.resId))
    }

    /**
     * Uses the SDK's default marker icon, with the text set as the marker's title.
     */
    override fun addLabelMarker(location: Coordinates, text: String): MapMarker =
        MarkerWrapper(mapModel.addMarker(MarkerOptions().position(location.toLatLng()).title(text)))
}
