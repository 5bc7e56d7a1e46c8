/*
 * Drives the order-detail map: it waits until arguments, map padding and layout are all present,
 * then draws pickup and dropoff markers, route polylines and route labels, and fits the camera.
 * Calls must come in order: init builds the readiness LiveData and stores the argument; attachMap
 * then stores the map and marks the arguments ready; the bind calls queue drawing on readiness. A
 * bind signals routesChanged, which releases updateRoutes, and its polylines release selectRoute.
 * Finished camera fits surface as event.onHideLoading, and each emission of the map's markers
 * surfaces as onShowRouteDetail.
 */
package jp.co.bellavex.elrirel.activity.order.detail.map

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.model.Coordinates
import app.map.model.MapController as MapInterface
import app.map.model.MapMarker
import app.map.model.MapPadding
import app.map.model.MapPolyline
import app.map.model.MapState
import app.image.ResourceProvider
import lib.lifecycle.livedata.SingleLiveEvent
import jp.co.elrirel.brooklyn.domain.route.RouteSegment.RouteSegmentDetail
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.extensions.observeOnceForever
import jp.co.bellavex.elrirel.ui.PolylineGeometry

class OrderDetailViewModel(private val resources: ResourceProvider) : ViewModel() {
    private lateinit var orderDetailArgument: OrderDetailArgument
    private lateinit var mapInterface: MapInterface
    private lateinit var infoWindowMarkerFactory: InfoWindowMarkerFactory

    /**
     * Rebuilt by every init call; because it is lateinit, calling a bind method before init
     * throws.
     */
    private lateinit var readyToUse: LiveData<Unit>

    private val argumentsReady =  MutableLiveData<Unit>()
    private val layoutReady = MutableLiveData<Unit>()

    private val paddingValue = MutableLiveData<Int>()

    private val routesChanged = MutableLiveData<Unit>()
    private val routeFitTrigger = SingleLiveEvent<Unit>()

    private val markerTapped = MutableLiveData<Unit>()

    private val markerSelected = SingleLiveEvent<Unit>()

    /**
     * The map's events for the overlay: the camera has fitted the route (the loading ends), and a
     * marker was tapped (the route's detail).
     */
    val event = Event(routeFitTrigger, markerSelected)

    class Event(val onHideLoading: LiveData<Unit>, val onShowRouteDetail: LiveData<Unit>)

    private val routeOverlays = MutableLiveData<Map<Int, MapPolyline>>()
    /**
     * Label markers keyed by route index, kept so showRoute can reuse them; clearMap empties it
     * together with the map.
     */
    private val routeLines = SparseArray<MapMarker>()

    var state: OrderDetailMapState? = null
        private set

    private fun clearMap() {
        mapInterface.clear()
        routeLines.clear()
    }

    // Emits once the arguments, the padding and the layout are all available
    private fun createReadyLiveData(): LiveData<Unit> {
        val readyLiveData = MediatorLiveData<Unit>()

        // All three sources share this observer, so any change re-checks all three values;
        // readiness fires again each time one of them changes while all are non-null.
        val observer = Observer<Any?> {
            if (argumentsReady.value != null &&
                paddingValue.value != null &&
                layoutReady.value != null
            ) {
                readyLiveData.value = Unit
            }
        }

        readyLiveData.addSource(argumentsReady, observer)

        readyLiveData.addSource(layoutReady, observer)

        readyLiveData.addSource(paddingValue, observer)

        return readyLiveData
    }

    /**
     * With a dropoff, the camera fits both points; without one, it only centers on the pickup. In
     * both cases, routeFitTrigger fires from the callback passed to the map.
     */
    fun fitRouteBounds() =
        orderDetailArgument.run {
            val pickupCoords = pickup.location
            dropoff?.location?.let {
                fitBounds(listOf(pickupCoords, it))
            } ?: centerOn(pickupCoords)
        }

    private fun fitBounds(list: List<Coordinates>) {
        // Returns early on an empty list; in this class, fitRouteBounds always passes two points.
        if (list.isEmpty()) {
            return
        }

        mapInterface.showPoints(
            list,
            resources.getDimensionPixels(R.dimen.map_bound_padding_order_detail)
        ) {
            routeFitTrigger.value = Unit
        }
    }

    private fun centerOn(coordinates: Coordinates) =
        mapInterface.moveCamera(coordinates) {
            routeFitTrigger.value = Unit
        }

    private fun hideRoute(routeIndex: Int) {
        routeLines[routeIndex]?.setVisible(false)
    }

    fun init(orderDetailArgument: OrderDetailArgument, infoWindowMarkerFactory: InfoWindowMarkerFactory) {
        // Resetting all three flags to null makes a repeated init wait for new arguments, layout
        // and padding before readyToUse emits again.
        argumentsReady.value = null
        layoutReady.value = null
        paddingValue.value = null
        readyToUse = createReadyLiveData()

        this.orderDetailArgument = orderDetailArgument
        this.infoWindowMarkerFactory = infoWindowMarkerFactory
        // Each non-null padding sets the map's padding (the fixed dimension at the top, the given
        // value at the bottom) and refits the route; mapInterface must already be attached.
        paddingValue.observeForever { padding ->
            if (padding == null) {
                return@observeForever
            }

            mapInterface.setPadding(MapPadding(0, resources.getDimensionPixels(R.dimen.map_bound_padding_order_detail), 0, padding))

            fitRouteBounds()
        }
    }

    fun attachMap(mapInterface: MapInterface) {
        this.mapInterface = mapInterface
        // The camera moves to the pickup right away, before readiness allows markers to be drawn;
        // argumentsReady is set only here, once the map exists.
        mapInterface.moveCamera(orderDetailArgument.pickup.location)
        argumentsReady.value = Unit
        mapInterface.state.observeForever { mapState ->
            if (mapState == MapState.Hidden) markerTapped.value = Unit
        }
        mapInterface.markers.observeForever {
            markerSelected.value = Unit
        }
    }

    fun bindPickupState() {
        // Drawing is queued on readyToUse through observeOnceForever; the map is wiped first, so
        // the pickup and dropoff states replace each other.
        readyToUse.observeOnceForever {
            clearMap()
            addPickupMarkerOf()
            addPickupInfoMarker()
            // Signalling routesChanged releases any pending updateRoutes.
            routesChanged.value = Unit
        }
    }

    private fun addPickupInfoMarker() {
        with(orderDetailArgument.pickup) {
            mapInterface.addMarker(
                location,
                infoWindowMarkerFactory.createIcon(this)
            )
        }
    }

    fun bindDropoffState() {
        readyToUse.observeOnceForever {
            clearMap()
            addPickupMarkerOf()
            createDropoffMarker()
            routesChanged.value = Unit
        }
    }

    fun markLayoutReady() {
        layoutReady.value = Unit
    }

    fun updateRoutes(routes: Map<Int, RouteSegmentDetail>) {
        // Waits for a bind call's routesChanged, then removes any previous polylines before adding
        // one per route index, each in the unselected color and built from the segment's name
        // (empty when null).
        routesChanged.observeOnceForever {
            routeOverlays.value?.forEach { entry ->
                entry.value.remove()
            }

            routeOverlays.value =
                routes.mapValues {
                    mapInterface.addPolyline(
                        it.value.name.orEmpty(),
                        resources.getColor(R.color.route_not_selected_color)
                    )
                }

        }
    }

    fun selectRoute(selectedIndex: Int) {
        // Waits for routeOverlays to hold a value. Example: with routes 0, 1 and 2 and
        // selectedIndex 1, route 1 gets the selected color, z-index 10 and a label at its
        // midpoint, while routes 0 and 2 get the unselected color, z-index 0 and hidden labels.
        routeOverlays.observeOnceForever { overlays ->
            overlays.forEach { entry ->
                val routeIndex = entry.key
                val overlay = entry.value

                if (routeIndex == selectedIndex) {
                    overlay.setColor(
                        resources.getColor(R.color.route_selected_color)
                    )
                    overlay.setZIndex(10f)

                    // No label is shown when midpoint returns null.
                    PolylineGeometry.midpoint(overlay.points)?.let {
                        showRoute(routeIndex, it)
                    }
                } else {
                    overlay.setColor(
                        resources.getColor(R.color.route_not_selected_color)
                    )
                    overlay.setZIndex(0f)
                    hideRoute(routeIndex)
                }
            }
        }
    }

    private fun showRoute(routeIndex: Int, coordinates: Coordinates) {
        // A route's label marker is created once, stored in routeLines, and reused afterwards.
        val existingLine = routeLines[routeIndex]
        if (existingLine != null) {
            existingLine.setVisible(true)
            existingLine.setPosition(coordinates)
        } else {
            // The label text is the route_name string formatted with the route index.
            routeLines.put(routeIndex, mapInterface.addLabelMarker(coordinates, resources.formatString(R.string.route_name, routeIndex)))
        }
    }

    private fun createDropoffMarker(): MapMarker? {
        // Returns null and adds nothing when the argument has no dropoff location.
        return orderDetailArgument.dropoff?.location?.let {
            mapInterface.addMarker(it, R.drawable.dropoff)
        }
    }

    private fun addPickupMarkerOf() =
        mapInterface.addMarker(orderDetailArgument.pickup.location, R.drawable.pickup)

    fun setMapPadding(padding: Int) {
        paddingValue.value = padding
    }
}
