/*
 * Opens the callable companies screen with three company ids and an empty Address. It waits until
 * the stub server's companies fill the list, checks their names and order, and taps one to start a
 * dial intent.
 */
package jp.co.bellavex.elrirel.activity.v4.phone_book

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import app.model.Address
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

/** Started by nothing in the app: the screen as its createIntent starts it. */
@RunWith(RobolectricTestRunner::class)
class CallableCompaniesActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun listsTheServersCompaniesOfTheIdsAndDialsTheChosenOne() {
        // Three ids go in but the list must show exactly two names, so one of the ids yields no
        // row.
        val intent = CallableCompaniesActivity.createIntent(app, arrayListOf("1003", "0000", "1001"), Address())
        val activity = Robolectric.buildActivity(CallableCompaniesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(android.R.id.list)
        // The adapter may still be null while loading, hence the ?: 0.
        runUntil(10_000) { (list.adapter?.count ?: 0) >= 2 }

        val names = (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(android.R.id.text1).text.toString()
        }
        assertEquals(listOf("ひかりタクシー", "さくら交通"), names)
        // The click on position 1 must start ACTION_DIAL with a tel: number beginning 03-;
        // ACTION_DIAL only opens the dialer with the number, so no call permission is involved.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 0)
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertTrue(dial.data.toString().startsWith("tel:03-"))
    }
}
