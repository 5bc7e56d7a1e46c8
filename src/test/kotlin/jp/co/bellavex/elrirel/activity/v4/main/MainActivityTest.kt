/*
 * Drives MainActivity under Robolectric and checks the drawer labels, the screens the drawer rows
 * open, where the map camera starts, the referrer passed on to booking, and the map markers
 * against a stub server's answer. Most tests grant fine location, build the activity, then idle
 * the main looper so posted work runs before they assert. ServerRule supplies the server around
 * each test. The marker checks read the map's private marker list by reflection and compare its
 * sorted titles with the radio numbers the server's empty-car endpoint returns. Without the
 * permission, the activity starts the permission screen and finishes.
 */
package jp.co.bellavex.elrirel.activity.v4.main

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffLocationArgument
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionActivity
import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuId
import jp.co.elrirel.brooklyn.repository.model.Location
import com.google.android.m4b.maps.SupportMapFragment
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.Marker
import org.junit.Rule
import com.google.gson.JsonParser
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.ServerRule
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen as the app starts it: Koin from JtxApp, the map on the maps stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The shadow of this application grants location before each activity is built, because
     * without it setup starts the permission screen instead, as the last test shows.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * JUnit only applies a rule that is public and annotated on its getter.
     */
    @get:Rule
    val serverRule = ServerRule()
    /**
     * Read through the rule on each use, so it gives whatever server the rule holds while the test
     * runs.
     */
    private val server get() = serverRule.server

    private fun idleFor(millis: Long) {
        // Runs by wall-clock time, not the looper's clock, so replies coming from other threads
        // can be posted and then handled. A single idle() only runs what is already queued. With a
        // 20 ms sleep, 1_000 ms allows at most about fifty passes.
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The radio numbers of the map's markers (the maps stand-in keeps them in memory). */
    private fun markerTitles(map: GoogleMap) =
        (GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<*>)
            .map { (it as Marker).title }.sorted()

    @Test
    fun drawerListsItsEntries() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets work posted during setup run before the drawer is read.
        shadowOf(Looper.getMainLooper()).idle()

        val drawer = activity.findViewById<View>(R.id.navigation_view)
        // Each row is found by its MenuId's automationId, so the expected labels follow MenuId's
        // declaration order.
        val labels = MenuId.values().map {
            drawer.findViewById<View>(it.automationId).findViewById<TextView>(R.id.text).text.toString()
        }
        assertEquals(
            listOf("アカウント", "ネット決済", "クーポン", "ELRIREL Wallet", "お気に入り", "注文履歴",
                "空港定額運賃", "お知らせ", "このアプリについて", "よくある質問"),
            labels
        )
    }

    @Test
    fun drawerEntriesOpenTheScreensTheyName() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val drawer = activity.findViewById<View>(R.id.navigation_view)
        val opened = listOf(MenuId.ONLINE_PAYMENT, MenuId.COUPON, MenuId.ORDER_HISTORY, MenuId.NEWS,
            MenuId.ABOUT, MenuId.QA, MenuId.FAVORITE).map {
            val row = drawer.findViewById<View>(it.automationId)
            val list = row.parent as AdapterView<*>
            // Clicks through the AdapterView as a tap would, at the row's own position, so the
            // list's item listener decides which screen starts.
            list.performItemClick(row, list.getPositionForView(row), 0)
            shadowOf(Looper.getMainLooper()).idle()
            // Keeps only the simple class name of the next started activity, or null if no
            // activity started.
            shadowOf(activity).nextStartedActivity?.component?.className?.substringAfterLast('.')
        }
        assertEquals(listOf("PaymentListActivity", "CouponActivity", "OrdersHistoryActivity", "NoticesActivity",
            "OtherItemsAboutApplicationActivity", "WebViewActivity", "FavoriteActivity"), opened)
    }

    @Test
    fun mapStartsAtThePickupTheIntentNames() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // createIntent carries the pickup, and after setup the map camera is expected to be
        // centred on it.
        val intent = MainActivity.createIntent(app, Location(34.7025, 135.4959))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        var target: LatLng? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
            .getMapAsync { target = it.cameraPosition.target }
        // getMapAsync may deliver its callback later on the main looper, so target is only set
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LatLng(34.7025, 135.4959), target)
    }

    @Test
    fun aBookingStartedAfterANewLaunchLinkCarriesTheNewReferrer() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Launches with referrer OLD, then delivers a second intent with NEW and a pickup to the
        // running activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createWithMessageIntent(app, "OLD")).setup()
        controller.newIntent(MainActivity.createWithMessageIntent(app, "NEW").putExtra("extra_pickup", Location(34.7025, 135.4959)))
        shadowOf(Looper.getMainLooper()).idle()

        // Clicking the marker starts the drop-off screen, whose DropoffLocationArgument must carry
        // the latest intent's referrer, not the first.
        controller.get().findViewById<View>(R.id.marker_animation).performClick()
        val argument = shadowOf(controller.get()).nextStartedActivity.getSerializableExtra("key_argument") as DropoffLocationArgument
        assertEquals("NEW", argument.referrer)
    }

    @Test
    fun eachEmptyCarOfTheServersAnswerHasOneMarkerAlsoAfterTheScreenStartsAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Places the device at the same coordinates the empty-car URL in emptyCars asks for, so
        // the map's query and the test's query should match.
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.6812; longitude = 139.7671 })
        // Fetched before the activity starts, giving the sorted radio numbers the map should show.
        val cars = emptyCars()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var map: GoogleMap? = null
        (controller.get().supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // Six real seconds leave time for the location to arrive, the server to answer and the
        // markers to be placed.
        idleFor(6_000)
        assertEquals(cars, markerTitles(map!!))

        // A full stop-and-restart cycle, after which the same markers must be present, neither
        // duplicated nor lost.
        controller.pause().stop().restart().start().resume()
        idleFor(1_000)
        assertEquals(cars, markerTitles(map!!))

        // A car sent to an order is no longer empty: it leaves the answer, and the map at the next refresh.
        server.placeOrder(server.issueToken(), 35.6812, 139.7671)
        val free = emptyCars()
        assertEquals(cars.size - 1, free.size)
        // Advances the looper's clock by 30 seconds so that anything scheduled on it within that
        // span fires. The real-time idle after it lets the reply arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleFor(1_000)
        assertEquals(free, markerTitles(map!!))
    }

    /**
     * Queries the server directly over HTTP and returns each emptyCars entry's radioNumber. They
     * are sorted to line up with markerTitles.
     */
    private fun emptyCars() = JsonParser.parseString(URL("${server.baseUrl}/mob/customer/emptycar/35.6812/139.7671").readText())
        .asJsonObject.getAsJsonArray("emptyCars").map { it.asJsonObject["radioNumber"].asString }.sorted()

    @Test
    fun firstStartAsksForLocationFirst() {
        // No permission is granted here.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(LocationPermissionActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
