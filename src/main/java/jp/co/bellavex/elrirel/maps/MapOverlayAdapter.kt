package jp.co.bellavex.elrirel.maps

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.taxi.shared.base.domain.map.MapController
import app.map.model.MapMarker
import app.taxi.shared.base.domain.map.MapPadding
import app.map.model.MapPolyline
import app.map.model.MapState
import app.model.Coordinates
import com.google.android.m4b.maps.model.LatLngBounds
import jp.co.bellavex.elrirel.extensions.toLatLng
import jp.co.bellavex.elrirel.fragment.map.v4.MapController as MapModel

/**
 * Adapts MapModel to the MapController interface, wrapping raw map objects so callers never touch
 * them directly.
 */
class MapOverlayAdapter(private val mapModel: MapModel) : MapController {

    override fun moveCamera(location: Coordinates, callback: (() -> Unit)?) {
        val position = location.toLatLng()
        mapModel.animateToLocationZoom(position, callback)
    }

    override fun fitBounds(locations: List<Coordinates>, padding: Int, callback: (() -> Unit)?) {
        // An empty list makes build() throw, since LatLngBounds needs at least one included point.
        val builder = LatLngBounds.builder()
        // A single location yields zero-size bounds; the camera then fits that one point with the
        // given padding.
        locations.forEach {
            builder.include(it.toLatLng())
        }
        val bounds = builder.build()

        mapModel.animateToBounds(bounds, padding, callback)
    }

    override fun setPadding(padding: MapPadding) = with(padding) {
        mapModel.setMapPadding(left, top, right, bottom)
    }

    override fun clear() {
        mapModel.clearMap()
    }

    override fun observeMarkers(): LiveData<MapMarker> {
        // Every click gets a new MarkerWrapper, so wrappers for the same marker are distinct
        // objects.
        return mapModel.markerClicks.map { MarkerWrapper(it) }
    }

    override fun addMarker(location: Coordinates, bitmap: Bitmap): MapMarker {
        val position = location.toLatLng()
        val marker = mapModel.addBitmapMarker(position, bitmap)
        return MarkerWrapper(marker)
    }

    /**
     * Despite the name, this forwards both values to MapModel.initialize; either may be null.
     */
    override fun setMarkerBearing(location: Coordinates?, bearing: Float?) {
        mapModel.initialize(location, bearing)
    }

    override fun addPolyline(encodedPolyline: String, color: Int): MapPolyline {
        val polyline = mapModel.addEncodedPolyline(encodedPolyline, color)
        return PolylineWrapper(polyline)
    }

    override fun addIconMarker(location: Coordinates, resId: Int): MapMarker {
        val position = location.toLatLng()
        // The argument order here is resource id first, then position, unlike addBitmapMarker.
        val marker = mapModel.addResourceMarker(resId, position)
        return MarkerWrapper(marker)
    }

    override fun observeState(): LiveData<MapState> {
        return mapModel.mapEvents
    }
}
