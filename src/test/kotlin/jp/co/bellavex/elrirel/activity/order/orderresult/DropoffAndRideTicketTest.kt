/*
 * Builds the drop-off card and the ride ticket screens straight from their createIntent with fixed
 * data. The checks then collect every visible, non-empty text on the screen. The drop-off card is
 * also expected to move its map's camera to the place. Both screens are read only after the main
 * looper has been idled.
 */
package jp.co.bellavex.elrirel.activity.order.orderresult

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.order.model.DropoffDisplay
import com.google.android.m4b.maps.model.LatLng
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.fragment.map.v4.OrderDropoffMapFragment
import java.time.Duration
import app.order.model.RideTicket
import app.order.model.SerializableModel
import app.order.model.VehicleClass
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

@RunWith(RobolectricTestRunner::class)
class DropoffAndRideTicketTest {

    /**
     * The Robolectric application, used to build the screens' intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A fresh stub server for each test.
     */
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun theDropoffCardShowsThePlaceWithItsBuildingAndAMissingMeetingSpotAsNotSpecified() {
        // The last argument is null, which the card must show as "指定なし".
        val data = DropoffDisplay(35.6586, 139.7454, "東京都港区芝公園4-2-8", "東京タワー", null)
        val activity = Robolectric.buildActivity(DropoffDisplayActivity::class.java,
            DropoffDisplayActivity.createIntent(app, data)).setup().get()

        // The action bar title is read from supportActionBar; the text walk starts at the content
        // view.
        assertEquals("降車地カード", activity.supportActionBar?.title)
        val shown = texts(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("東京都港区芝公園4-2-8", "東京タワー", "指定なし")))
        // Its map (fragment/map/v4/OrderDropoffMapFragment) goes to the place.
        var target: LatLng? = null
        val map = activity.supportFragmentManager.findFragmentById(R.id.dropoff_map) as OrderDropoffMapFragment
        // Up to 50 rounds of 100 ms of looper time. Each round asks for the map again, because the
        // camera moves on the looper.
        for (i in 1..50) {
            if (target?.latitude == 35.6586) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The callback may run only during the next idle, so target is checked at the start of
            // the following round.
            map.getMapAsync { target = it.cameraPosition.target }
            Thread.sleep(20)
        }
        // target!! fails if the camera never reported a position.
        assertEquals(35.6586, target!!.latitude, 1e-6)
    }

    @Test
    fun theRideTicketShowsTheCompanyCarWaitingNumberAndDropoff() {
        // A SerializableModel made in place, with only a plate number; the other fields are null
        // or false.
        val car = object : SerializableModel() {
            override val number = "品川 500 あ 12-34"
            override val carTypeLabel: String? = null
            override val isUniversalDesignTaxi = false
            override val vehicleKindVehicleClass: VehicleClass? = null
        }
        // Carries the company, the car, two coordinate pairs, the waiting number "A-17" and the
        // drop-off name.
        val ticket = RideTicket("", "みなと交通", car, 35.6586, 139.7454, 35.6812, 139.7671, "A-17", "東京タワー")
        val activity = Robolectric.buildActivity(RideTicketActivity::class.java,
            RideTicketActivity.createIntent(app, ticket)).setup().get()

        val shown = texts(activity)
        assertEquals("乗車券", activity.supportActionBar?.title)
        assertTrue(shown.toString(), shown.containsAll(listOf("みなと交通", "品川 500 あ 12-34", "A-17", "東京タワー")))
    }

    private fun texts(activity: Activity): List<String> {
        // Idles first, so data posted while the screen was being set up is on the views before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()
        fun walk(view: View): List<String> = when {
            // A view that is not VISIBLE is skipped along with its whole subtree, so hidden texts
            // never count.
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
            view is ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
            else -> emptyList()
        }
        // The walk starts at the content root, and the texts are collected in child order.
        return walk(activity.findViewById(android.R.id.content))
    }
}
