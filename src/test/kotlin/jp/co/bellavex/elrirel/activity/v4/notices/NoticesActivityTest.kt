/*
 * Checks the notices screen against the stub server. Two notices are published and the activity is
 * built. The test waits for the list adapter to fill, then reads the first row, the stored
 * latest-seen notice id and the activity the row click starts.
 */
package jp.co.bellavex.elrirel.activity.v4.notices

import android.content.Context
import android.widget.ListView
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shared.common.core.lib.data.store.notice.NoticeStore
import stubs.server.ServerRule
import stubs.server.runUntil

@RunWith(RobolectricTestRunner::class)
class NoticesActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    @Test
    fun listsTheServersNoticesNewestFirstAndOpensAnInAppLinkInTheWebView() {
        server.publishNotice("雨の日のご案内", "https://example.jp/rain", "external_browser", "rain")
        // publishNotice returns the notice id. This second, newer notice is expected first in the
        // list and as the stored latest id.
        val newest = server.publishNotice("クーポン配布中", "https://example.jp/coupon", "in_app_browser", "coupon")
        val activity = Robolectric.buildActivity(NoticesActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(android.R.id.list)
        // Loading is asynchronous, so the test waits (with a 10_000 limit) until both rows are in
        // the adapter; without this the count could still be zero.
        runUntil(10_000) { list.adapter.count >= 2 }

        assertEquals(2, list.adapter.count)
        // The row is built straight from the adapter, so its text can be read without a layout
        // pass.
        val row = list.adapter.getView(0, null, list)
        assertEquals("クーポン配布中", row.findViewById<TextView>(R.id.item_title).text.toString())
        // The newest notice counts as seen.
        assertEquals(newest, app.getSharedPreferences(NoticeStore.PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(NoticeStore.KEY_LATEST_NOTICE_ID, -1))

        // This notice is an in_app_browser one, so the click must start WebViewActivity with its
        // URL in extra_url.
        list.performItemClick(row, 0, 0)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertEquals("https://example.jp/coupon", started.getStringExtra("extra_url"))
    }
}
