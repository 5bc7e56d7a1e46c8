/*
 * Checks the results area of SearchActivity. A query with no hits must show the empty-result
 * title. Clearing the query must hide the title and show the empty-history message for a new
 * rider. type sets the text and moves the main looper's clock past the search delay. waitUntil
 * then polls while the server answers on its own thread.
 */
package jp.co.bellavex.elrirel.activity.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import jp.co.bellavex.elrirel.R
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

/** Runs the main looper until the condition holds, for at most 10 seconds (the server answers on its own thread). */
internal fun waitUntil(condition: () -> Boolean) {
    // Each round moves the looper 100 ms ahead and sleeps 20 ms of real time, so the server thread
    // can post its answer. At the deadline it returns without failing, so callers assert
    // afterwards.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** The drop-off search that the drop-off map's search box starts, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    private fun type(search: SearchActivity, query: String) {
        // setText fires the field's text watchers the same way typing does.
        search.findViewById<EditText>(R.id.edit_text).setText(query)
        // The search waits 500 ms after the last keystroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    @Test
    fun aQueryWithNoResultSaysSoAndAnEmptyQueryShowsTheEmptyHistory() {
        signInAsNewRider(app, serverRule.server)
        val search = Robolectric.buildActivity(SearchActivity::class.java,
            SearchActivity.createIntent(app, Location(35.681236, 139.767125)).putExtra("search_request_type", 2)).setup().get()
        val title = search.findViewById<TextView>(R.id.title_text)
        val message = search.findViewById<TextView>(R.id.message_text)

        type(search, "存在しない場所")
        // The title is empty until the server's answer is shown.
        waitUntil { title.text.isNotEmpty() }
        assertEquals(app.getString(R.string.label_empty_search_result_title), title.text.toString())

        type(search, "")
        // No server wait is needed for the empty query: the 600 ms of looper time in type is
        // enough for the title to hide and the history message to show.
        assertEquals(View.GONE, title.visibility)
        assertEquals(app.getString(R.string.empty_user_place), message.text.toString())
    }
}
