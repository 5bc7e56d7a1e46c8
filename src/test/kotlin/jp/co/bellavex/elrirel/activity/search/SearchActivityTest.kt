package jp.co.bellavex.elrirel.activity.search

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.PrefsHelper
import app.place.PlaceSource
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainViewModel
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

/** The drop-off search that the main map's pin starts, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun type(search: SearchActivity, query: String) {
        search.findViewById<EditText>(R.id.edit_text).setText(query)
        // The search waits 500 ms after the last keystroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    @Test
    fun aDropoffSearchedByNameFromThePinBecomesTheMainScreensPlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PrefsHelper.getUserPreferences(app)!!.edit().putString("api_token", serverRule.server.issueToken()).apply()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createIntent(app, Location(35.681236, 139.767125))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        main.findViewById<View>(R.id.marker_animation).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(2, request.intent.getIntExtra("search_request_type", 0))
        val search = Robolectric.buildActivity(SearchActivity::class.java, request.intent).setup().get()
        type(search, "東京タワー")
        val results = search.findViewById<ListView>(R.id.autocomplete_result)
        waitUntil { results.adapter.count > 0 }
        results.performItemClick(null, 0, 0)
        waitUntil { search.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        val place = ViewModelProvider(main).get(MainViewModel::class.java).selectedPlace().value!!
        assertEquals("東京タワー", place.name)
        assertEquals(35.658581, place.latitude, 1e-6)
        assertEquals(PlaceSource.PLACES, shadowOf(search).resultIntent.getSerializableExtra("result_type"))
        // The drop-off goes on to the order screen, with the pin's point as the pickup.
        val order = shadowOf(main).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        val argument = order.getSerializableExtra("key-arguments") as OrderDetailArgument
        assertEquals("東京タワー", argument.dropoff!!.name)
        assertEquals(35.681236, argument.pickup.latitude, 1e-3)
    }

    @Test
    fun aQueryWithNoResultSaysSoAndAnEmptyQueryShowsTheEmptyHistory() {
        PrefsHelper.getUserPreferences(app)!!.edit().putString("api_token", serverRule.server.issueToken()).apply()
        val search = Robolectric.buildActivity(SearchActivity::class.java,
            SearchActivity.createIntent(app, Location(35.681236, 139.767125)).putExtra("search_request_type", 2)).setup().get()
        val title = search.findViewById<TextView>(R.id.title_text)
        val message = search.findViewById<TextView>(R.id.message_text)

        type(search, "存在しない場所")
        waitUntil { title.text.isNotEmpty() }
        assertEquals(app.getString(R.string.label_empty_search_result_title), title.text.toString())

        type(search, "")
        assertEquals(View.GONE, title.visibility)
        assertEquals(app.getString(R.string.empty_user_place), message.text.toString())
    }
}
