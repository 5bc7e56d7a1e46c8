package jp.co.bellavex.elrirel.activity.order.detail.map

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.v
import androidx.lifecycle.x
import androidx.lifecycle.y
import app.model.Coordinates
import app.core.common.shared.ui.map.MapInterface
import app.map.model.MapMarker
import app.core.common.shared.ui.map.MapPadding
import app.map.model.MapPolyline
import app.map.model.MapState
import app.image.ResourceProvider
import c.d.a.d_2
import jp.co.elrirel.brooklyn.domain.route.RouteSegment
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.extensions.observeOnceForever
import jp.co.bellavex.elrirel.ui.PolylineGeometry

/**
 * Map state for the order detail screen. init must run before attachMap, because attachMap reads
 * the argument, and the lateinit fields throw if they are read before being set.
 */
class OrderDetailViewModel : ViewModel() {
    private lateinit var orderDetailArgument: OrderDetailArgument
    private lateinit var mapInterface: MapInterface
    private lateinit var resources: ResourceProvider
    private lateinit var infoWindowMarkerFactory: InfoWindowMarkerFactory

    private lateinit var readyToUse: LiveData<Unit>

    private val argumentsReady =  x<Unit>()
    private val layoutReady = x<Unit>()

    private val paddingValue = x<Int>()

    private val routesChanged = x<Unit>()
    private val routeFitTrigger = d_2<Unit>()

    private val markerTapped = x<Unit>()

    private val markerSelected = d_2<Unit>()

    private val routeOverlays = x<Map<Int, MapPolyline>>()
    private val routeLines = SparseArray<MapMarker>()

    var state: OrderDetailMapState? = null
        private set

    private fun clearMap() {
        mapInterface.clear()
        // The cache of label markers is cleared together with the map, so it never points at
        // removed markers.
        routeLines.clear()
    }

    // Emits once the arguments, the padding and the layout are all available
    private fun createReadyLiveData(): LiveData<Unit> {
        val readyLiveData = v<Unit>()

        // Any of the three sources can change first, so the same check runs on each emission. It
        // emits again whenever all three are non-null.
        val observer = y<Any?> {
            if (argumentsReady.f() != null &&
                paddingValue.f() != null &&
                layoutReady.f() != null
            ) {
                readyLiveData.p(Unit)
            }
        }

        readyLiveData.q(argumentsReady, observer)

        readyLiveData.q(layoutReady, observer)

        readyLiveData.q(paddingValue, observer)

        return readyLiveData
    }

    fun fitRouteBounds() =
        orderDetailArgument.run {
            val pickupCoords = pickup.location
            dropoff?.location?.let {
                fitBounds(listOf(pickupCoords, it))
            } ?: centerOn(pickupCoords)
        }

    private fun fitBounds(list: List<Coordinates>) {
        if (list.isEmpty()) {
            return
        }

        mapInterface.moveCameraToBounds(
            list,
            resources.getIntResource(R.dimen.map_bound_padding_order_detail)
        ) {
            routeFitTrigger.p(Unit)
        }
    }

    private fun centerOn(coordinates: Coordinates) =
        mapInterface.moveCamera(coordinates) {
            routeFitTrigger.p(Unit)
        }

    private fun hideRoute(routeIndex: Int) {
        routeLines[routeIndex]?.setVisible(false)
    }

    fun init(orderDetailArgument: OrderDetailArgument, infoWindowMarkerFactory: InfoWindowMarkerFactory) {
        // Resetting to null before building the ready signal stops values from an earlier init
        // from satisfying it straight away.
        argumentsReady.p(null)
        layoutReady.p(null)
        paddingValue.p(null)
        readyToUse = createReadyLiveData()

        this.orderDetailArgument = orderDetailArgument
        this.infoWindowMarkerFactory = infoWindowMarkerFactory
        // Null is the reset value and is skipped. Every real padding value reapplies the padding
        // and refits the camera to the route.
        paddingValue.k { padding ->
            if (padding == null) {
                return@k
            }

            mapInterface.setPadding(MapPadding(0, resources.getIntResource(R.dimen.map_bound_padding_order_detail), 0, padding))

            fitRouteBounds()
        }
    }

    fun attachMap(mapInterface: MapInterface) {
        this.mapInterface = mapInterface
        mapInterface.moveCamera(orderDetailArgument.pickup.location)
        // Argument readiness is signalled here, after the map is attached. From then on the ready
        // signal can fire and use mapInterface.
        argumentsReady.p(Unit)
        mapInterface.mapStates().k { mapState ->
            if (mapState == MapState.Hidden) markerTapped.p(Unit)
        }
        mapInterface.markerClicks().k {
            markerSelected.p(Unit)
        }
    }

    fun bindPickupState() {
        // Runs once, when the map is ready. The map is cleared first, so switching between pickup
        // and dropoff states does not stack markers.
        readyToUse.observeOnceForever {
            clearMap()
            addPickupMarkerOf()
            addPickupInfoMarker()
            routesChanged.p(Unit)
        }
    }

    private fun addPickupInfoMarker() {
        with(orderDetailArgument.pickup) {
            mapInterface.addIconMarker(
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
            routesChanged.p(Unit)
        }
    }

    fun markLayoutReady() {
        layoutReady.p(Unit)
    }

    fun updateRoutes(routes: Map<Int, RouteSegment.Detail>) {
        // Polylines are drawn only after a pickup or dropoff state has been bound. The earlier
        // overlays are removed first, so old polylines do not remain.
        routesChanged.observeOnceForever {
            routeOverlays.f()?.forEach { entry ->
                entry.value.remove()
            }

            routeOverlays.p(
                routes.mapValues {
                    mapInterface.addPolyline(
                        it.value.name,
                        resources.getDimensionPixels(R.color.route_not_selected_color)
                    )
                }
            )
        }
    }

    fun selectRoute(selectedIndex: Int) {
        // Waits until the overlays exist. The selected route is raised to z-index 10 over the
        // others at 0, so it draws on top.
        routeOverlays.observeOnceForever { overlays ->
            overlays.forEach { entry ->
                val routeIndex = entry.key
                val overlay = entry.value

                if (routeIndex == selectedIndex) {
                    overlay.setColor(
                        resources.getDimensionPixels(R.color.route_selected_color)
                    )
                    overlay.setZIndex(10f)

                    // A route whose midpoint cannot be computed gets no label.
                    PolylineGeometry.midpoint(overlay.points)?.let {
                        showRoute(routeIndex, it)
                    }
                } else {
                    overlay.setColor(
                        resources.getDimensionPixels(R.color.route_not_selected_color)
                    )
                    overlay.setZIndex(0f)
                    hideRoute(routeIndex)
                }
            }
        }
    }

    private fun showRoute(routeIndex: Int, coordinates: Coordinates) {
        // When the size check fails, the new label marker is not stored in routeLines.
        if (routeLines.size() >= routeIndex) {
            routeLines[routeIndex]?.let {
                it.setVisible(true)
                it.setPosition(coordinates)
            }
        } else {
            mapInterface.addLabelMarker(coordinates, resources.formatString(R.string.route_name, routeIndex))
        }
    }

    private fun createDropoffMarker(): MapMarker? {
        return orderDetailArgument.dropoff?.location?.let {
            mapInterface.addMarker(it, R.drawable.dropoff)
        }
    }

    private fun addPickupMarkerOf() =
        mapInterface.addMarker(orderDetailArgument.pickup.location, R.drawable.pickup)

    fun setMapPadding(padding: Int) {
        paddingValue.p(padding)
    }
}
