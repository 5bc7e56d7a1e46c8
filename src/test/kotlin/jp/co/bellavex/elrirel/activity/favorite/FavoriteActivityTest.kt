/*
 * Tests the favourites screen as reached from the main screen's drawer. It lists only the
 * signed-in rider's favourites, removes one on the server, and adds the map's centre under a name.
 * openFromDrawer builds MainActivity at a fixed location, clicks the favourites row, and builds
 * FavoriteActivity from the intent that click started. titles reads each row's title through the
 * adapter.
 */
package jp.co.bellavex.elrirel.activity.favorite

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuId
import jp.co.elrirel.brooklyn.repository.model.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ServerRule
import stubs.server.runUntil
import stubs.server.signInAsNewRider

/** The favourites list as the drawer's entry opens it, on the map's centre near Tokyo station. */
@RunWith(RobolectricTestRunner::class)
class FavoriteActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    @Test
    fun listsTheServersFavouritesAndRemovesOneOnTheServer() {
        val token = signIn()
        // Two favourites are saved for this rider and one under a fresh token from issueToken. The
        // third must not appear in the list.
        server.saveFavorite(token, 35.6812, 139.7671, "会社", false)
        server.saveFavorite(token, 35.6909, 139.7003, "自宅", true)
        server.saveFavorite(server.issueToken(), 35.6580, 139.7016, "他人の家", false)
        val list = openFromDrawer().get().findViewById<ListView>(android.R.id.list)
        // runUntil returns whether the condition came to hold, so assertTrue fails the test on a
        // timeout.
        assertTrue(runUntil(10_000) { list.count == 2 })
        assertEquals(listOf("会社", "自宅"), titles(list))

        // getChildAt reads a laid-out row, and row 0 is the first favourite.
        list.getChildAt(0).findViewById<View>(R.id.remove_favorite).performClick()
        assertTrue(runUntil(10_000) { list.count == 1 })
        assertEquals(listOf("自宅"), titles(list))

        // The server forgot it too: the list opened again has only the other place.
        val reopened = openFromDrawer().get().findViewById<ListView>(android.R.id.list)
        assertTrue(runUntil(10_000) { reopened.count == 1 })
        assertEquals(listOf("自宅"), titles(reopened))
    }

    @Test
    fun withNoneTheListIsEmptyAndAddSavesTheMapCentre() {
        signIn()
        val controller = openFromDrawer()
        val favorites = controller.get()
        val list = favorites.findViewById<ListView>(android.R.id.list)
        assertTrue(runUntil(10_000) { list.emptyView.visibility == View.VISIBLE })

        favorites.findViewById<View>(R.id.add_favorite).performClick()
        val add = Robolectric.buildActivity(FavoriteAddActivity::class.java,
            shadowOf(favorites).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.display_name_edit_text).setText("駅前")
        add.findViewById<View>(R.id.save_favorite).performClick()
        assertTrue(runUntil(10_000) { add.isFinishing })

        // Pausing and resuming the list screen makes it show the place the add screen saved.
        controller.pause().resume()
        assertTrue(runUntil(10_000) { list.count == 1 })
        assertEquals(listOf("駅前"), titles(list))
        // The row's detail is the address for the map centre, checked only by its leading part.
        assertTrue((list.adapter.getView(0, null, list).findViewById<TextView>(R.id.item_detail)).text
            .startsWith("東京都千代田区丸の内"))
    }

    /**
     * Grants the fine location permission once the rider is signed in. also returns the token
     * unchanged.
     */
    private fun signIn(): String = signInAsNewRider(app, server).also {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Opens the drawer's favourites entry of the main screen and starts what it asks for. */
    private fun openFromDrawer(): ActivityController<FavoriteActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createIntent(app, Location(35.6812, 139.7671))).setup().get()
        // Idling lets the main screen finish starting up before its drawer is searched.
        shadowOf(Looper.getMainLooper()).idle()
        // The drawer row is found inside the navigation view by MenuId.FAVORITE's automation id.
        val row = main.findViewById<View>(R.id.navigation_view).findViewById<View>(MenuId.FAVORITE.automationId)
        val menu = row.parent as AdapterView<*>
        // performItemClick on the row's adapter view takes the same path as a tap on the drawer
        // entry.
        menu.performItemClick(row, menu.getPositionForView(row), 0)
        val intent: Intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(FavoriteActivity::class.java, intent).setup()
    }

    /**
     * getView with a null convertView inflates a fresh row for each position, so every item is
     * read even when it is off screen.
     */
    private fun titles(list: ListView) = (0 until list.count).map {
        list.adapter.getView(it, null, list).findViewById<TextView>(R.id.item_title).text.toString()
    }
}
