/*
 * Walks the linked-service settings from end to end. The service list opens a config screen, and
 * its meeting-spot row opens the saved-places list for a result. The chosen place is handed back
 * with receiveResult and stored on the server under the service type. Each list is polled with
 * runUntil because its rows come from the server. A second config screen, and a list opened with
 * the stored spot, read the choice back. The other test opens the list for an account with no
 * saved place.
 */
package jp.co.bellavex.elrirel.activity.v4.link_service

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.link_service_config.LinkServiceConfigActivity
import jp.co.bellavex.elrirel.activity.v4.link_service.favorite.LinkServiceFavoriteListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubs.server.signInAsNewRider

/** The linked services (started by nothing): a service's meeting spot is chosen from the saved places and kept on the server. */
@RunWith(RobolectricTestRunner::class)
class LinkServiceActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    @Test
    fun choosesAServicesMeetingSpotFromTheSavedPlaces() {
        val token = signIn()
        server.saveFavorite(token, 35.6812, 139.7671, "会社", false)
        // With two saved places, the list has four rows and this second place sits at position 2.
        // The empty case, which has three rows, shows that the list adds rows of its own around
        // the places.
        server.saveFavorite(token, 35.6909, 139.7003, "自宅", true)

        // Built with no intent, so the service list needs no extras to show its rows.
        val services = Robolectric.buildActivity(LinkServiceActivity::class.java).setup().get()
        val serviceList = services.findViewById<ListView>(R.id.list_view)
        // Position 2 is the row whose config screen carries the title checked below.
        serviceList.performItemClick(null, 2, 0)
        val config = Robolectric.buildActivity(LinkServiceConfigActivity::class.java,
            shadowOf(services).nextStartedActivity).setup().get()
        val spot = config.findViewById<TextView>(R.id.meeting_spot)
        // The row first shows the no-meeting-spot label. runUntil returns whether its condition
        // held within 10,000 ms, and assertTrue fails the test if it did not.
        assertTrue(runUntil(10_000) { spot.text == app.getString(R.string.label_link_service_no_meeting_spot) })
        assertEquals("Alexa", config.supportActionBar!!.title)

        spot.performClick()
        // The favourites list is started for a result, and its request intent is reused both to
        // build it and to return its result.
        val request = shadowOf(config).nextStartedActivityForResult
        val favorites = Robolectric.buildActivity(LinkServiceFavoriteListActivity::class.java, request.intent).setup().get()
        val list = favorites.findViewById<ListView>(R.id.list)
        assertTrue(runUntil(10_000) { list.count == 4 })
        assertEquals("自宅", (list.adapter.getView(2, null, list).findViewById<TextView>(android.R.id.text1)).text)
        // Clicking a place sets the list's result and finishes the list at once, with no wait in
        // between.
        list.performItemClick(null, 2, 0)
        assertTrue(favorites.isFinishing)

        // Delivering the result makes the config screen store the choice, and the row then shows
        // the place's name.
        shadowOf(config).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(favorites).resultIntent)
        assertTrue(runUntil(10_000) { spot.text == "自宅" })
        // The spot is stored per service key. The !! fails if nothing was stored under this
        // service, and the other service's key stays null.
        val home = server.linkServiceSpotOf(token, "ALEXA")!!
        assertEquals(null, server.linkServiceSpotOf(token, "CLOVA"))

        // Opened again, the setting comes from the server and the list marks the chosen place.
        val again = Robolectric.buildActivity(LinkServiceConfigActivity::class.java,
            LinkServiceConfigActivity.createIntent(app, jp.co.bellavex.elrirel.model.link_service.ServiceType.ALEXA)).setup().get()
        assertTrue(runUntil(10_000) { again.findViewById<TextView>(R.id.meeting_spot).text == "自宅" })
        // The list is opened with the stored spot as the current choice and with the service type
        // as an extra.
        val marked = LinkServiceFavoriteListActivity.createIntent(app, home)
            .putExtra("extra_call_service_type", jp.co.bellavex.elrirel.model.link_service.ServiceType.ALEXA)
        val list2 = Robolectric.buildActivity(LinkServiceFavoriteListActivity::class.java, marked).setup().get()
            .findViewById<ListView>(R.id.list)
        assertTrue(runUntil(10_000) { list2.count == 4 })
        // The chosen place's row shows the selected-label resource wrapped around its name, not
        // the bare name.
        assertEquals(app.getString(R.string.label_link_service_selected, "自宅"),
            list2.adapter.getView(2, null, list2).findViewById<TextView>(android.R.id.text1).text)
    }

    @Test
    fun withNoSavedPlaceTheListSaysHowToAddOne() {
        signIn()
        // A null spot means nothing is chosen yet.
        val intent: Intent = LinkServiceFavoriteListActivity.createIntent(app, null)
            .putExtra("extra_call_service_type", jp.co.bellavex.elrirel.model.link_service.ServiceType.CLOVA)
        val list = Robolectric.buildActivity(LinkServiceFavoriteListActivity::class.java, intent).setup().get()
            .findViewById<ListView>(R.id.list)
        // For an account with no saved place, the list settles at three rows and is disabled, so
        // its hint row cannot be clicked.
        assertTrue(runUntil(10_000) { list.count == 3 && !list.isEnabled })
        // Row 1 holds the hint, formatted with the service's display name.
        assertEquals(app.getString(R.string.label_link_service_no_favorite, "Clova"),
            list.adapter.getView(1, null, list).findViewById<TextView>(android.R.id.text1).text)
        assertFalse(list.isEnabled)
    }

    private fun signIn(): String = signInAsNewRider(app, server)
}
