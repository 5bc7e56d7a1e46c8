/*
 * Checks that the travel-agency-license row of the about-the-app screen opens its page inside the
 * app. The click must start WebViewActivity with the license URL from string resources under the
 * "extra_url" extra. Koin's global context is stopped after the test.
 */
package jp.co.bellavex.elrirel.activity

import jp.co.bellavex.elrirel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtherItemsAboutApplicationActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun tappingTheTravelAgencyLicenseRowOpensItsPageInTheAppsWebView() {
        val activity = Robolectric.buildActivity(OtherItemsAboutApplicationActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.travel_agency_license).performClick()

        val started = shadowOf(app).nextStartedActivity
        // component is null for an implicit intent. The safe call turns that case into a failed
        // comparison rather than a crash.
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertEquals(app.getString(R.string.url_travel_agency_license), started.getStringExtra("extra_url"))
    }
}
