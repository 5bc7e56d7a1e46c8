/*
 * Wraps one GoogleMap: it fixes the map's UI settings, turns the camera and marker callbacks into
 * LiveData streams, and offers camera moves, animations, markers and polylines. initialize must
 * run first, because it installs the listeners and the zoom observer that feed every stream. A
 * gesture or animation goes through onCameraStart, then onCameraMove for each step, then
 * onCameraIdle. These set mapEvents to Hidden, then Idle, then Located with the visible centre.
 * Each animation locks zoom and scroll gestures until the map reports finish or cancel, and
 * cameraState keeps the reason code of the latest move start.
 */
package jp.co.bellavex.elrirel.fragment.map.v4

import android.Manifest
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.map.model.MapState
import app.model.Coordinates
import com.google.android.m4b.maps.CameraUpdate
import com.google.android.m4b.maps.CameraUpdateFactory
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.model.BitmapDescriptorFactory
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.LatLngBounds
import com.google.android.m4b.maps.model.Marker
import com.google.android.m4b.maps.model.MarkerOptions
import com.google.android.m4b.maps.model.Polyline
import com.google.android.m4b.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionChecker
import jp.co.bellavex.elrirel.extensions.toCoordinate
import timber.log.Timber

class MapController(
    private val map: GoogleMap,
    private val permissionChecker: LocationPermissionChecker
) {

    /**
     * Receives Hidden, Idle and Located in the order the camera callbacks run; postValue delivers
     * later on the main thread, and several posts before delivery leave only the last value.
     */
    private val _mapEvents = MutableLiveData<MapState>()
    private val _centerLocation = MutableLiveData<Coordinates>()
    private val _zoomLevel = MutableLiveData<Float>()
    /**
     * Derived from _zoomLevel by the observer that initialize registers, and set nowhere else.
     */
    private val _isZoomedIn = MutableLiveData<Boolean>()
    private val _cameraMoveEvents = MutableLiveData<Unit>()
    private val _cameraIdleEvents = MutableLiveData<Unit>()
    private val _cameraStartEvents = MutableLiveData<Unit>()
    private val _markerClicks = MutableLiveData<Marker>()
    /**
     * Starts as REASON_GESTURE, so isCameraIdle reports true before any camera move has begun.
     */
    private var cameraState = GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE

    val mapEvents: LiveData<MapState> = _mapEvents
    val cameraMoveEvents: LiveData<Unit> = _cameraMoveEvents
    val cameraIdleEvents: LiveData<Unit> = _cameraIdleEvents
    val markerClicks: LiveData<Marker> = _markerClicks

    /**
     * Only zoom and scroll are switched; unlockGestures turns both on whatever they were before
     * lockGestures ran.
     */
    private fun unlockGestures() {
        Timber.d("unlockGestures")
        map.uiSettings.apply {
            isZoomGesturesEnabled = true
            isScrollGesturesEnabled = true
        }
    }

    private fun lockGestures() {
        Timber.d("lockGestures")
        map.uiSettings.apply {
            isZoomGesturesEnabled = false
            isScrollGesturesEnabled = false
        }
    }


    /**
     * Takes the centre of the visible bounds, not the camera target. The centre is set with value,
     * which must run on the main thread where map callbacks arrive; the two events are posted.
     */
    private fun onCameraIdle() {
        val location = map.projection.visibleRegion.latLngBounds.center
        Timber.d("onCameraIdle:$location")
        val coordinate = location.toCoordinate()
        _centerLocation.value = coordinate
        _cameraIdleEvents.postValue(Unit)
        _mapEvents.postValue(MapState.Located(coordinate))
    }

    private fun onCameraMove() {
        Timber.d("onCameraMove")
        // Runs for each step of a move, so _zoomLevel, and through its observer _isZoomedIn,
        // follow the zoom while it changes.
        _zoomLevel.value = map.cameraPosition.zoom
        _cameraMoveEvents.postValue(Unit)
        _mapEvents.postValue(MapState.Idle)
    }

    private fun onCameraStart(cause: Int) {
        Timber.d("onCameraStart $cause")
        // Stores the reason code, such as REASON_GESTURE or REASON_DEVELOPER_ANIMATION, which
        // isCameraIdle reads.
        cameraState = cause
        _cameraStartEvents.postValue(Unit)
        _mapEvents.postValue(MapState.Hidden)
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        _markerClicks.value = marker
        // Returning true consumes the click, so the map skips its default marker handling such as
        // centring on it or opening an info window.
        return true
    }

    private fun onZoomChanged(zoom: Float?) {
        // A null zoom counts as 0. With the near level of 18, a zoom of 17.5 gives false, while 18
        // or 20 gives true.
        _isZoomedIn.value = (zoom ?: 0f) >= DEFAULT_ZOOM_LEVEL_NEAR
    }

    private fun hasLocationPermission(): Boolean {
        return permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Gestures stay locked for the whole animation so touch input can't interrupt it. Finish and
     * cancel both unlock and run callback, so callers can't tell a cancelled animation from a
     * finished one.
     */
    private fun animateCameraWithCallback(update: CameraUpdate, callback: (() -> Unit)?) {
        lockGestures()
        map.animateCamera(update, object : GoogleMap.CancelableCallback {
            override fun onCancel() {
                unlockGestures()
                callback?.invoke()
            }

            override fun onFinish() {
                unlockGestures()
                callback?.invoke()
            }
        })
    }

    // Public API methods
    fun initialize(initialLocation: Coordinates? = null, initialZoom: Float? = null) {
        // Call once, before any other method; each call adds another zoom observer.
        Timber.d("initialize")
        map.apply {
            mapType = GoogleMap.MAP_TYPE_NORMAL
            isBuildingsEnabled = false
            isIndoorEnabled = false
            isTrafficEnabled = false
        }

        map.uiSettings.apply {
            isRotateGesturesEnabled = false
            isCompassEnabled = false
            isIndoorLevelPickerEnabled = false
            isMapToolbarEnabled = false
            isMyLocationButtonEnabled = false
            isScrollGesturesEnabled = true
            isTiltGesturesEnabled = false
            isZoomControlsEnabled = false
            isZoomGesturesEnabled = true
            setScrollGesturesEnabledDuringRotateOrZoom(false)
        }

        // Setup listeners
        map.setOnCameraIdleListener { onCameraIdle() }
        map.setOnMarkerClickListener { onMarkerClick(it) }
        map.setOnCameraMoveListener { onCameraMove() }
        map.setOnCameraMoveStartedListener { onCameraStart(it) }

        enableMyLocation()

        // With no restored location or zoom, it falls back to the fixed default centre and zoom
        // 15.
        val location = initialLocation ?: DEFAULT_LOCATION
        val zoom = initialZoom ?: DEFAULT_ZOOM_LEVEL

        // moveCamera jumps without animation, so gestures are not locked here.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), zoom))

        // Setting the value right after registering runs the observer once, so _isZoomedIn holds
        // from the start: at zoom 15 it is false.
        _zoomLevel.observeForever { onZoomChanged(it) }
        _zoomLevel.value = map.cameraPosition.zoom
    }

    /**
     * Jumps with no animation and keeps the current zoom.
     */
    fun moveToLocation(latLng: LatLng) {
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    fun animateToLocation(latLng: LatLng, callback: (() -> Unit)? = null) {

        val update = CameraUpdateFactory.newLatLng(latLng)
        animateCameraWithCallback(update, callback)
    }

    fun animateToLocationZoom(latLng: LatLng, callback: (() -> Unit)?) {
        // Centres on latLng and zooms to the near level of 18 in one animation.
        val update = CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL_NEAR)
        animateCameraWithCallback(update, callback)
    }

    /**
     * padding is in pixels inside the map edges around bounds; newLatLngBounds with padding needs
     * the map view already laid out.
     */
    fun moveToBounds(bounds: LatLngBounds, padding: Int) {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
    }

    fun animateToBounds(bounds: LatLngBounds, padding: Int, callback: (() -> Unit)? = null) {
        val update = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        animateCameraWithCallback(update, callback)
    }

    /**
     * Zooms to 18 around the current centre; MapViewModel calls it when its ready timer fires.
     */
    fun animateToAdjustZoom(callback: (() -> Unit)?) {
        val update = CameraUpdateFactory.zoomTo(DEFAULT_ZOOM_LEVEL_NEAR)
        animateCameraWithCallback(update, callback)
    }

    fun animateToDefaultZoom(animationEndCallback: () -> Unit) {
        val update = CameraUpdateFactory.zoomTo(DEFAULT_ZOOM_LEVEL)
        animateCameraWithCallback(update, animationEndCallback)
    }

    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        map.setPadding(left, top, right, bottom)
    }

    fun clearMap() {
        map.clear()
    }

    fun addMarker(option: MarkerOptions): Marker {
        return map.addMarker(option)
    }

    /**
     * icon is a drawable resource id.
     */
    fun addResourceMarker(icon: Int, location: LatLng): Marker {
        val params = MarkerOptions()
        params.position(location)
        params.icon(BitmapDescriptorFactory.fromResource(icon))
        return addMarker(params)
    }

    fun addEncodedPolyline(encodedPolyline: String, color: Int): Polyline {
        // Decodes the encoded string into points and copies each into the LatLng type this map
        // uses; an empty string gives a polyline with no points.
        val list = PolyUtil.decode(encodedPolyline).map { LatLng(it.latitude, it.longitude) }
        val opt = PolylineOptions()
        opt.apply {
            color(color)
            addAll(list)
        }
        return map.addPolyline(opt)
    }

    fun addBitmapMarker(location: LatLng, bitmap: Bitmap): Marker {
        val params = MarkerOptions()
        params.position(location)
        params.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        return map.addMarker(params)
    }

    /**
     * Turns the my-location layer on only when fine location is granted, and never turns it off.
     */
    fun enableMyLocation() {
        if (hasLocationPermission()) {
            map.isMyLocationEnabled = true
        }
    }

    /**
     * Lets MapViewModel hand the wrapped map to EmptyCarTracker.
     */
    fun getMap(): GoogleMap = map

    /**
     * True when the latest move began from a user gesture, or when no move has begun yet; after
     * any other kind of move start it stays false until the next gesture.
     */
    fun isCameraIdle(): Boolean {
        return cameraState == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
    }

    companion object {
        private val DEFAULT_LOCATION = Coordinates(latitude = 35.681167, longitude = 139.767052)
        private const val DEFAULT_ZOOM_LEVEL = 15f
        /**
         * Target of the zoom-in animations and the threshold for _isZoomedIn.
         */
        private const val DEFAULT_ZOOM_LEVEL_NEAR = 18f
    }

}
