/*
 * Checks how the main screen uses the device location, and its drawer. The location tests feed a
 * GPS fix through the shadow LocationManager before the activity starts and read the expected
 * empty-car count straight from the server over HTTP. They then compare the map's camera and its
 * marker count, which is read by reflection. Without a fix, the camera must stay put and no
 * markers may appear. The drawer test opens the drawer without animation, scrolls its ScrollView
 * to the bottom and requires the last entry to be fully visible.
 */
package jp.co.bellavex.elrirel.activity.v4.main

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.ScrollView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuId
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.SupportMapFragment
import com.google.android.m4b.maps.model.LatLng
import com.google.gson.JsonParser
import jp.co.bellavex.elrirel.R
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
import stubs.server.runUntil
import java.net.URL

/** The main screen on this host: the rider's location from the host's LocationManager through the fused client, and the drawer on a small screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityHostTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun withALocationTheMapCentresOnTheRiderAndShowsTheServersCars() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.68
            longitude = 139.76
            time = System.currentTimeMillis()
        })
        // The expected count comes from the same endpoint at the same coordinates. The base URL is
        // read from the elrirel.baseUrl system property, so the test follows whatever the server
        // holds.
        val expected = JsonParser.parseString(URL("${System.getProperty("elrirel.baseUrl")}/mob/customer/emptycar/35.68/139.76").readText())
            .asJsonObject.getAsJsonArray("emptyCars").size()
        // Zero cars would let the marker checks pass trivially, so at least one car is required.
        assertTrue(expected > 0)

        val map = startMap()
        // Markers appear only after the location and the server's reply, so this polls up to
        // 20,000 ms for at least the expected count; exact equality is checked below.
        runUntil(20_000) { markers(map) >= expected }

        assertEquals(LatLng(35.68, 139.76), map.cameraPosition.target)
        assertEquals(expected, markers(map))
    }

    @Test
    fun withoutALocationTheMapKeepsItsDefaultCameraAndShowsNoCars() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val map = startMap()
        val before = map.cameraPosition.target
        // Fifty rounds of idling with 20 ms sleeps, about one second, give background work time to
        // post back before the camera is compared.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(before, map.cameraPosition.target)
        assertEquals(0, markers(map))
    }

    @Test
    fun theDrawersLastEntryScrollsIntoViewOnASmallScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = startMain()
        // With animation off, the drawer is open as soon as the looper is idled.
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        val faq = activity.findViewById<View>(R.id.navigation_view).findViewById<View>(MenuId.QA.automationId)

        (faq.parent.parent.parent as ScrollView).fullScroll(View.FOCUS_DOWN)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = Rect()
        // getGlobalVisibleRect returns false when no part of the view is on screen. Requiring the
        // visible height to equal the view's height also rules out a partly clipped row.
        assertTrue(faq.getGlobalVisibleRect(shown) && shown.height() == faq.height)
    }

    private fun startMain(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling after setup lets the start-up work posted to the main looper run before a test
        // reads views.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun startMap(): GoogleMap {
        val activity = startMain()
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    /** The cars the map shows: its markers (the maps stand-in draws them as dots; this reads them back). */
    private fun markers(map: GoogleMap): Int =
        (GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<*>).size
}
