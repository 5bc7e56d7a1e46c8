/*
 * Exercises the drop-off map that is reached from the main map's pin. dropoffFromThePin signs in
 * (or reuses a given token), builds the main screen at a fixed pickup, clicks the marker view and
 * builds the drop-off activity from the intent that click started. Every test begins there. One
 * test goes through the place search screen and feeds its result back with receiveResult. One
 * relies on a favourite saved on the server before the screen opens, and one presses back. The
 * confirm button's started intent carries an OrderDetailArgument whose pickup and drop-off are
 * checked.
 */
package jp.co.bellavex.elrirel.activity.v4.dropoff

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.activity.search.SearchActivity
import jp.co.bellavex.elrirel.activity.search.waitUntil
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.elrirel.brooklyn.repository.model.Location
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerRule
import java.time.Duration
import stubs.server.signInAsNewRider

/** The drop-off map that the main map's pin opens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DropoffLocationActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    /** Signed in, the main map at Tokyo station; its pin is tapped. */
    private fun dropoffFromThePin(token: String = signInAsNewRider(app, serverRule.server)): DropoffLocationActivity {
        // Location permission is granted before the main screen is built. Without it the main
        // screen opens the permission screen instead, as the first-start test in MainActivityTest
        // shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createIntent(app, Location(35.681236, 139.767125))).setup().get()
        // Idling lets the main screen's posted start-up work run before the pin is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.marker_animation).performClick()
        // Reading from the main activity's shadow returns the intent that the click started,
        // including its extras.
        val intent = shadowOf(main).nextStartedActivity
        // Each start is queued twice (with and without a result): the next one read is the screen's own.
        shadowOf(app).clearNextStartedActivities()
        // The drop-off screen is built from that intent; it does not start on its own.
        val dropoff = Robolectric.buildActivity(DropoffLocationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return dropoff
    }

    @Test
    fun aPlaceSearchedByNameMovesTheDropoffMapAndIsTheOrdersDropoff() {
        val dropoff = dropoffFromThePin()
        // Its buttons take a click on the main thread's next turn.
        dropoff.findViewById<View>(R.id.search_box).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The search is started for a result, so the shadow returns the request intent. That
        // intent is reused below to build the search screen and to deliver its result.
        val request = shadowOf(dropoff).nextStartedActivityForResult
        // The test pins the value 2. getIntExtra falls back to 0 when the extra is absent, so a
        // missing extra also fails here.
        assertEquals(2, request.intent.getIntExtra("search_request_type", 0))
        // Clearing the queue keeps the search screen's own starts separate from the drop-off
        // screen's later ones.
        shadowOf(app).clearNextStartedActivities()
        val search = Robolectric.buildActivity(SearchActivity::class.java, request.intent).setup().get()
        search.findViewById<EditText>(R.id.edit_text).setText("東京タワー")
        val results = search.findViewById<ListView>(R.id.autocomplete_result)
        // Autocomplete results arrive asynchronously after the text changes, so the adapter is
        // polled until it has at least one row.
        waitUntil { results.adapter.count > 0 }
        // Position 0 picks the first result. The search screen then sets its result and finishes,
        // which the next wait checks.
        results.performItemClick(null, 0, 0)
        waitUntil { search.isFinishing }
        // The search screen's result intent is delivered to the drop-off screen with RESULT_OK, as
        // the framework would return it.
        shadowOf(dropoff).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        // The map moves there: the camera's animation ends and the pin's point is the drop-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val confirm = dropoff.findViewById<View>(R.id.set_dropoff_button)
        val address = dropoff.findViewById<TextView>(R.id.address_text)
        // Both conditions must hold before confirming: the button is enabled and the address has
        // been filled in for the new point.
        waitUntil { confirm.isEnabled && address.text.isNotEmpty() }
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val order = shadowOf(dropoff).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        // The order screen's argument is read from the key-arguments extra as a Serializable. Its
        // dropoff is nullable and must be set here.
        val argument = order.getSerializableExtra("key-arguments") as OrderDetailArgument
        // A 1e-6 tolerance requires the searched place's own latitude. The pickup below is checked
        // only to 1e-3 against the main screen's start point.
        assertEquals(35.658581, argument.dropoff!!.latitude, 1e-6)
        // Named by the server's address for the point, as the sheet shows it.
        assertEquals(address.text.toString(), argument.dropoff!!.name)
        // Only the first nine characters are compared, so the rest of the server's address may
        // vary.
        assertEquals("東京都港区芝公園4", address.text.substring(0, 9))
        assertEquals(35.681236, argument.pickup.latitude, 1e-3)
    }

    @Test
    fun theFavouriteShortcutIsSelectedByNameAsTheOrdersDropoff() {
        val token = signInAsNewRider(app, serverRule.server)
        // The favourite is stored on the server before the drop-off screen is built, so it is
        // already there when the screen asks for it.
        serverRule.server.saveFavorite(token, 35.660464, 139.729249, "六本木ヒルズ", true)
        val dropoff = dropoffFromThePin(token)
        // The shortcut arrives from the server.
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

        // After close_button is clicked, the wait below expects the favourite's name in the
        // address text rather than a looked-up address.
        dropoff.findViewById<View>(R.id.close_button).performClick()
        val confirm = dropoff.findViewById<View>(R.id.set_dropoff_button)
        val address = dropoff.findViewById<TextView>(R.id.address_text)
        waitUntil { confirm.isEnabled && address.text.toString() == "六本木ヒルズ" }
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The argument's drop-off must carry the favourite's saved name and its exact latitude.
        val argument = shadowOf(dropoff).nextStartedActivity.getSerializableExtra("key-arguments") as OrderDetailArgument
        assertEquals("六本木ヒルズ", argument.dropoff!!.name)
        assertEquals(35.660464, argument.dropoff!!.latitude, 1e-6)
    }

    @Test
    fun backLeavesForTheMainMapAtThePickup() {
        val dropoff = dropoffFromThePin()
        // Back starts the main screen rather than only finishing, and the started intent must
        // carry the pickup.
        dropoff.onBackPressed()
        val main = shadowOf(dropoff).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // extra_pickup is compared with the pin's start latitude, 35.681236, to within 1e-3.
        assertEquals(35.681236, (main.getSerializableExtra("extra_pickup") as Location).latitude, 1e-3)
    }
}
