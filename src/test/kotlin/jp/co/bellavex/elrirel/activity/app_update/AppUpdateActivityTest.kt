/*
 * Checks the update screen as its createIntent builds it for a Required update to version 9.1.0.
 * The message must be the required-update string formatted with that version. The close button
 * must be gone, so nothing on the screen dismisses it. The update button must open a view intent
 * whose URI ends with this app's package id. Koin is stopped after the test.
 */
package jp.co.bellavex.elrirel.activity.app_update

import android.content.Intent
import android.view.View
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.elrirel.brooklyn.domain.update.AppUpdateState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Started by nothing in the app: the screen as its createIntent starts it. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aRequiredUpdateNamesTheVersionAndOpensTheStorePage() {
        val intent = AppUpdateActivity.createIntent(app, AppUpdateState.Required("9.1.0"))
        val activity = Robolectric.buildActivity(AppUpdateActivity::class.java, intent).setup().get()

        // The expected text is built from the same resource and argument, so it follows any
        // translation of the string.
        assertEquals(app.getString(R.string.message_app_update_required, "9.1.0"),
            activity.findViewById<TextView>(R.id.update_message).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.close_button).visibility)
        activity.findViewById<View>(R.id.update_button).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Only the ending is checked, so the store link's host and path may vary.
        assertTrue(store.data.toString().endsWith("id=" + app.packageName))
    }
}
