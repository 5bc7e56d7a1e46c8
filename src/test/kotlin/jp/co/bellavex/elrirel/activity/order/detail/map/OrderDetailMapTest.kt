/*
 * Checks what the order screen draws on its map. The order screen is built for a signed-in rider,
 * its map fragment is asked for the GoogleMap, and the main looper is idled until a given
 * condition holds on that map. The markers and polylines are read by reflection from private lists
 * on the map object, so the checks see exactly what was added. Positions are compared to within
 * 1e-5 degrees.
 */
package jp.co.bellavex.elrirel.activity.order.detail.map

import android.os.Looper
import app.location.Address
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.SupportMapFragment
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.Marker
import com.google.android.m4b.maps.model.Polyline
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerRule
import stubs.server.signInAsNewRider

/** The order screen's map: the pickup, the drop-off and the chosen company's route from the server. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailMapTest {

    /**
     * The Robolectric application, used to build intents and to read the colour resource.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A fresh stub server for each test, which supplies the companies and the route.
     */
    @get:Rule
    val serverRule = ServerRule()

    private val tokyoStation = Address(35.6812, 139.7671, name = "東京駅")
    private val tokyoTower = Address(35.6586, 139.7454, name = "東京タワー")

    /** The map of the order screen for the pickup and drop-off, once it shows what it waits for. */
    private fun mapOfOrderScreen(pickup: Address, dropoff: Address?, until: (GoogleMap) -> Boolean): GoogleMap {
        signInAsNewRider(app, serverRule.server)
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java,
            OrderDetailActivity.createIntent(app, OrderDetailArgument(pickup, dropoff, null, null, fromDropoff = false))).setup().get()
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment).getMapAsync { map = it }
        val deadline = System.currentTimeMillis() + 10_000
        // Stops when until holds or after 10 s; map!! fails if the callback never came.
        while (System.currentTimeMillis() < deadline && map?.let(until) != true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return map!!
    }

    /**
     * Reads a private list field by name. The cast is unchecked, so a field of another type fails
     * only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> GoogleMap.drawn(field: String): List<T> =
        GoogleMap::class.java.getDeclaredField(field).apply { isAccessible = true }.get(this) as List<T>

    private fun GoogleMap.markers() = drawn<Marker>("markers")
    private fun GoogleMap.polylines() = drawn<Polyline>("polylines")

    /**
     * Within 1e-5 degrees in both coordinates, which is about a metre of latitude.
     */
    private fun Address.isAt(point: LatLng) = Math.abs(latitude - point.latitude) < 1e-5 && Math.abs(longitude - point.longitude) < 1e-5

    @Test
    fun theMapShowsThePickupTheDropoffAndTheChosenCompanysRouteFromTheServer() {
        // Waits until the route line exists; the markers are drawn by then.
        val map = mapOfOrderScreen(tokyoStation, tokyoTower) { it.polylines().isNotEmpty() }

        assertTrue(map.markers().any { tokyoStation.isAt(it.position) })
        assertTrue(map.markers().any { tokyoTower.isAt(it.position) })
        // single() fails if more than one route is drawn.
        val route = map.polylines().single()
        // The server's street path: along the latitude to the drop-off's, then along the longitude.
        assertEquals(3, route.points.size)
        assertTrue(tokyoStation.isAt(route.points.first()))
        assertTrue(Address(tokyoTower.latitude, tokyoStation.longitude).isAt(route.points[1]))
        assertTrue(tokyoTower.isAt(route.points.last()))
        // The chosen company's route is drawn in route_selected_color.
        assertEquals(app.getColor(R.color.route_selected_color), route.color)
    }

    @Test
    fun withoutADropoffTheMapShowsOnlyThePickupWithItsAddressAndNoRoute() {
        // Waits only for a marker, since no route will ever come.
        val map = mapOfOrderScreen(tokyoStation, null) { it.markers().isNotEmpty() }
        // Let the companies' answer come in: it has no route without a drop-off.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        // The pickup's marker and its address's info window.
        assertEquals(2, map.markers().size)
        // Every marker sits on the pickup.
        assertTrue(map.markers().all { tokyoStation.isAt(it.position) })
        assertTrue(map.polylines().isEmpty())
    }
}
