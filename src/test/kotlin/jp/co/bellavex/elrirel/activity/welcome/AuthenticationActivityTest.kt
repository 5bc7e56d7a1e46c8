/*
 * Enters a phone number on the authentication screen and taps next. It waits for the SMS code
 * screen to be started for a result, then checks the extras that start carries against the stub
 * server's pending challenge.
 */
package jp.co.bellavex.elrirel.activity.welcome

import android.widget.Button
import android.widget.EditText
import app.analytics.AnalyticsEvent
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.ConfirmSmsCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

@RunWith(RobolectricTestRunner::class)
class AuthenticationActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    @Test
    fun sendingTheNumberOpensTheCodeScreenWithTheServersChallenge() {
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java,
            AuthenticationActivity.createIntent(app, true)).setup().get()
        activity.findViewById<EditText>(R.id.edit_phone_number).setText("090-1234-5678")
        val next = activity.findViewById<Button>(R.id.button_next)
        // The next button must be enabled once a number is in the field, or the click below would
        // do nothing.
        assertTrue(next.isEnabled)

        next.performClick()
        // The number goes to the server first, so the start is awaited with a 10_000 limit; peek
        // leaves it in place for the next line to take.
        runUntil(10_000) { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ConfirmSmsCodeActivity::class.java.name, started.intent.component?.className)
        // The hyphens are stripped before the number is passed on.
        assertEquals("09012345678", started.intent.getStringExtra("phone_number"))
        assertEquals(AnalyticsEvent.W_PHONENUMBER_INPUT_COMPLETE, started.intent.getSerializableExtra("extra_key_event"))
        // The confirmation token the screen carries is the server's pending SMS challenge.
        assertNotNull(server.smsCode(started.intent.getStringExtra("sms_confirm_token")))
    }
}
