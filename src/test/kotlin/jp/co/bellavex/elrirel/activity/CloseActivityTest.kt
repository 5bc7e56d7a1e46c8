/*
 * Checks that the close screen's uninstall button hands uninstalling to the system settings. A
 * click must start the application-details settings page, with a data URI naming this app's
 * package. stopKoin clears Koin's process-wide global context after each test, since that context
 * outlives the activity.
 */
package jp.co.bellavex.elrirel.activity

import android.provider.Settings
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
class CloseActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theUninstallButtonOpensThisAppsSettingsPage() {
        val activity = Robolectric.buildActivity(CloseActivity::class.java, CloseActivity.createIntent(app)).setup().get()

        activity.findViewById<android.view.View>(R.id.uninstallButton).performClick()

        // The application's shadow records starts made through any context. Reading
        // nextStartedActivity also takes the intent off that queue.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + app.packageName, started.dataString)
    }
}
