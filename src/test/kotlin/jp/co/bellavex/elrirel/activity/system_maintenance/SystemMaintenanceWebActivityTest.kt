/*
 * Drives the maintenance web screen against the server rule. The screen is built from an intent
 * that carries an UnderMaintenance state with a page URL, and the main looper is drained so the
 * web view records that URL. A finished progress callback then hides the web view's first child.
 * After that, each pause/resume cycle leads to a start request that is read from the application's
 * started-activity queue. The server's maintenance flag decides whether that request names the
 * maintenance screen again or the splash screen.
 */
package jp.co.bellavex.elrirel.activity.system_maintenance

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import jp.co.bellavex.elrirel.activity.splash.SplashActivity
import jp.co.shared.core.domain.system_status.SystemMaintenanceState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerRule
import stubs.server.runUntil

@RunWith(RobolectricTestRunner::class)
class SystemMaintenanceWebActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    @Test
    fun showsTheMaintenancePageAndLeavesForTheSplashOnceTheServerAnswersAgain() {
        // Maintenance is on before the screen exists, so the first resume's server check still
        // answers with maintenance.
        server.setMaintenance(true)
        val page = "https://example.jp/maintenance"
        val intent = SystemMaintenanceWebActivity.createIntent(app, SystemMaintenanceState.UnderMaintenance(page))
        val controller = Robolectric.buildActivity(SystemMaintenanceWebActivity::class.java, intent).setup()
        // The layout's root is the web view.
        val webView = controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // Work posted to the main thread runs only when the looper is idled, so the loaded URL is
        // read after this step.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        // Once the page has loaded the web view's progress bar goes.
        shadowOf(webView).webChromeClient!!.onProgressChanged(webView, 100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, webView.getChildAt(0).visibility)

        // Still under maintenance: coming back to the screen keeps it (the app's 503 hook asks
        // for the maintenance page again, which the manifest's singleTop keeps as the one shown).
        controller.pause().resume()
        // The start request follows a server round trip, not the resume itself, so this polls for
        // up to 3,000 ms. A peek leaves the entry queued, so the next line can consume it and the
        // later wait cannot see a stale entry.
        runUntil(3_000) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SystemMaintenanceWebActivity::class.java.name,
            shadowOf(app).nextStartedActivity?.component?.className)

        // Turning maintenance off changes the server's answer, so the next resume leads to the
        // splash screen instead.
        server.setMaintenance(false)
        controller.pause().resume()
        runUntil(3_000) { shadowOf(app).peekNextStartedActivity() != null }
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component?.className)
    }
}
