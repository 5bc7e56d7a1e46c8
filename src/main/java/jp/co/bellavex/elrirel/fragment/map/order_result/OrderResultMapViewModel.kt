/*
 * Frames a map camera around an order's pickup and drop-off points and the live positions of
 * tracked cars, places the pickup and drop-off markers and draws an encoded route. initialize must
 * run first: it builds the MapController, ties camera move and idle events to the fit button and
 * the autoFit flag, sets up the car marker helper and then starts observing car events and order
 * locations. Order locations arrive through setOrderLocations and move the camera without
 * animation. Car additions, moves and removals update markerLocations and refit with animation.
 * onCleared detaches the car-event and order-location observers.
 */
package jp.co.bellavex.elrirel.fragment.map.order_result

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.image.ResourceProvider
import app.order.model.V4CarLocation as CarLocation
import app.order.model.MovingCarTrackerStatus
import app.order.model.OrderLocations
import app.tracking.api.MovingCarTracker
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.LatLngBounds
import com.google.android.m4b.maps.model.Marker
import com.google.android.m4b.maps.model.Polyline
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.binding.LiveVisibilityBinder
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionChecker
import jp.co.bellavex.elrirel.fragment.map.v4.MapController
import jp.co.bellavex.elrirel.helper.CarMarkerFactory
import jp.co.bellavex.elrirel.helper.CarMarkerViewModel
import jp.co.bellavex.elrirel.ui.dpToPx
import org.koin.android.ext.android.get

class OrderResultMapViewModel(application: Application) : AndroidViewModel(application),
    LifecycleObserver {

    /**
     * Assigned only in initialize; any camera or marker call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: MapController
    private var pickupLocation: LatLng? = null
    private var dropoffLocation: LatLng? = null
    private var pickupMarker: Marker? = null
    private var dropoffMarker: Marker? = null
    private var routePolyline: Polyline? = null
    private val locationEvents = CarMarkerViewModel()
    /**
     * The observers are kept in fields so that onCleared can remove the same instances that were
     * registered.
     */
    private val markerUpdatedObserver = Observer<CarLocation?> { onLocationAdded(it) }
    private val markersMovedObserver = Observer<CarLocation?> { onLocationUpdated(it) }
    private val markersRemovedObserver = Observer<String?> { onLocationRemoved(it) }
    private val clearedEventsObserver = Observer<Unit> { onRefreshRequested(it) }
    private val orderLocations = MutableLiveData<OrderLocations>()

    /**
     * Emitted whenever the car marker helper reports clearedEvents.
     */
    private val _fitRequest = MutableLiveData<Unit>()
    val fitRequest: LiveData<Unit>
        get() = _fitRequest

    private val appSettings: ResourceProvider = application.get()

    /**
     * True while the camera follows the cars. When false, car moves stop refitting the camera, but
     * car additions and removals still refit it.
     */
    private var autoFit = true
    /**
     * Last known position of each car, keyed by radioNumber; the event handlers change it under
     * synchronized.
     */
    private val markerLocations = HashMap<String, LatLng>()

    private fun fitBounds(bounds: LatLngBounds, animate: Boolean) {
        // Bounds built from one point, or from several equal points, have equal corners, so the
        // camera moves to that point instead of fitting an area of zero size.
        if (bounds.northeast == bounds.southwest) {
            moveToLocation(bounds.northeast, animate)
        } else {
            fitBoundsWithPadding(bounds, animate)
        }
    }

    private fun fitBoundsWithPadding(bounds: LatLngBounds, animate: Boolean) {
        // A 60 dp margin, converted to pixels, is kept around the fitted bounds.
        val margin = DEFAULT_BOUNDS_PADDING_DP.dpToPx().toInt()
        if (animate) {
            model.animateToBounds(bounds, margin)
        } else {
            model.moveToBounds(bounds, margin)
        }
    }

    private fun moveToLocation(location: LatLng, animate: Boolean) {
        if (animate) {
            model.animateToLocation(location)
        } else {
            model.moveToLocation(location)
        }
    }

    private fun observeLocationEvents() {
        locationEvents.markerUpdated.observeForever(markerUpdatedObserver)
        locationEvents.markersMoved.observeForever(markersMovedObserver)
        locationEvents.markersRemoved.observeForever(markersRemovedObserver)
        locationEvents.clearedEvents.observeForever(clearedEventsObserver)
    }

    private fun applyBottomPadding() {
        val bottomPadding = DEFAULT_BOTTOM_PADDING_DP.dpToPx().toInt()
        // The 95 dp value is passed as the second argument of setMapPadding, and this runs before
        // every fit.
        model.setMapPadding(0, bottomPadding, 0, 0)
    }

    /**
     * Drop-off counts only while no car position is known. With pickup, drop-off and one car, the
     * bounds cover pickup and the car. With no cars, they cover pickup and drop-off. Null points
     * are dropped, and if no point remains the camera is left alone.
     */
    private fun updateCameraBounds(animate: Boolean) {
        val latLngList = mutableListOf<LatLng?>()
        latLngList.add(pickupLocation)
        if (markerLocations.isEmpty()) {
            latLngList.add(dropoffLocation)
        }
        latLngList.addAll(markerLocations.values.map { it })
        val latLngBounds = latLngList.buildBounds() ?: return
        applyBottomPadding()
        fitBounds(latLngBounds, animate)
    }

    private fun addMarker(resourceId: Int, latLng: LatLng): Marker {
        return model.addResourceMarker(resourceId, latLng)
    }

    private fun clearRoute() {
        routePolyline?.remove()
        routePolyline = null
    }

    fun refreshCameraBounds() {
        updateCameraBounds(true)
    }

    fun setMovingStatus(status: MovingCarTrackerStatus) {
        locationEvents.sendStatus(status)
    }

    fun setOrderLocations(orderLocations: OrderLocations) {
        this.orderLocations.value = orderLocations
    }

    /**
     * Returns null when the list holds no non-null point, since a LatLngBounds builder needs at
     * least one included point.
     */
    private fun List<LatLng?>.buildBounds(): LatLngBounds? {
        val includedLocations = this.filterNotNull()
        if (includedLocations.isEmpty()) {
            return null
        }
        val builder = LatLngBounds.builder()
        includedLocations.forEach { builder.include(it) }
        return builder.build()
    }

    override fun onCleared() {
        // Sends MovingCarIdle to the car marker helper before detaching the observers.
        locationEvents.sendStatus(MovingCarTrackerStatus.MovingCarIdle)
        locationEvents.markerUpdated.removeObserver(markerUpdatedObserver)
        locationEvents.markersMoved.removeObserver(markersMovedObserver)
        locationEvents.markersRemoved.removeObserver(markersRemovedObserver)
        locationEvents.clearedEvents.removeObserver(clearedEventsObserver)
        orderLocations.removeObserver(orderLocationsObserver)
        super.onCleared()
    }

    private fun toLatLng(lat: Double?, lng: Double?): LatLng? {
        return if (lat != null && lng != null) {
            LatLng(lat, lng)
        } else {
            null
        }
    }

    /**
     * A pickup or drop-off marker is replaced only when both of its coordinates are present. The
     * stored location is overwritten either way, so a missing coordinate removes that point from
     * later bounds. The camera then jumps, without animation.
     */
    private val orderLocationsObserver = Observer<OrderLocations?> {
        val pickupLocation = toLatLng(
            it?.pickupLatitude,
            it?.pickupLongitude
        )
        pickupLocation?.let { position ->
            pickupMarker?.remove()
            pickupMarker = addMarker(R.drawable.pickup, position)
        }
        this.pickupLocation = pickupLocation

        val dropoffLocation = toLatLng(
            it?.dropoffLatitude,
            it?.dropoffLongitude
        )
        dropoffLocation?.let { position ->
            dropoffMarker?.remove()
            dropoffMarker = addMarker(R.drawable.dropoff, position)
        }
        this.dropoffLocation = dropoffLocation

        updateCameraBounds(false)
    }

    private fun observeOrderLocations() {
        orderLocations.observeForever(orderLocationsObserver)
    }

    /**
     * Any previous route is removed first. A null string leaves no route drawn; otherwise the
     * encoded points are drawn in the scheduled-route color.
     */
    fun drawRoute(encodedRoutePoints: String?) {
        clearRoute()
        encodedRoutePoints?.let {
            routePolyline = model.addEncodedPolyline(
                it,
                appSettings.getColor(R.color.order_result_scheduled_route_color)
            )
        }
    }

    private val appPreferences: LocationPermissionChecker = application.get()

    fun initialize(
        map: GoogleMap,
        fitButtonBinding: LiveVisibilityBinder,
        carMarkerFactory: CarMarkerFactory,
        fetchMovingStatusUseCase: MovingCarTracker
    ) {
        model = MapController(
            map,
            appPreferences
        )
        // On a camera move event, if the controller reports the camera idle, the fit button is
        // shown and autoFit is turned off. On an idle event, if it reports the camera not idle,
        // the button is hidden and autoFit is turned back on.
        model.cameraMoveEvents.observeForever { onFitButtonVisible(fitButtonBinding, it) }
        model.cameraIdleEvents.observeForever { onFitButtonHidden(fitButtonBinding, it) }
        model.initialize()
        // The same dimension, empty_car_marker_max_length, is passed for both of the last two
        // arguments.
        locationEvents.initialize(
            carMarkerFactory,
            fetchMovingStatusUseCase,
            model,
            appSettings.getDimensionPixels(R.dimen.empty_car_marker_max_length),
            appSettings.getDimensionPixels(R.dimen.empty_car_marker_max_length)
        )
        // The car and order observers start only after model exists, because their handlers call
        // into it.
        observeLocationEvents()
        observeOrderLocations()
    }

    private fun onFitButtonVisible(fitButtonBinding: LiveVisibilityBinder, it: Unit) {
        if (model.isCameraIdle()) {
            fitButtonBinding.liveVisibility.value = true
            autoFit = false
        }
    }

    private fun onFitButtonHidden(fitButtonBinding: LiveVisibilityBinder, it: Unit) {
        if (!model.isCameraIdle()) {
            fitButtonBinding.liveVisibility.value = false
            autoFit = true
        }
    }

    private fun onRefreshRequested(it: Unit) {
        _fitRequest.value = Unit
    }

    private fun onLocationRemoved(it: String?) {
        // A null id is ignored. A removal always refits with animation, whatever autoFit is.
        synchronized(markerLocations) {
            it?.let { id ->
                markerLocations.remove(id)
                updateCameraBounds(true)
            }
        }
    }

    private fun onLocationUpdated(it: CarLocation?) {
        it?.let { location ->
            synchronized(markerLocations) {
                markerLocations[location.radioNumber] = LatLng(
                    location.latitude,
                    location.longitude
                )
                // A moving car reframes the camera only in autoFit mode.
                if (autoFit) {
                    updateCameraBounds(true)
                }
            }
        }
    }

    private fun onLocationAdded(it: CarLocation?) {
        it?.let { location ->
            synchronized(markerLocations) {
                markerLocations[location.radioNumber] = LatLng(
                    location.latitude,
                    location.longitude
                )
                // A newly added car always reframes the camera, whatever autoFit is.
                updateCameraBounds(true)
            }
        }
    }

    companion object {
        /**
         * The values are in dp and are converted to pixels with dpToPx where they are used.
         */
        private const val DEFAULT_BOUNDS_PADDING_DP = 60F
        private const val DEFAULT_BOTTOM_PADDING_DP = 95F
    }
}
