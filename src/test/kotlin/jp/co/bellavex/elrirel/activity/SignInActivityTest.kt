/*
 * Signs in with an account opened on the ServerRule's server and checks three effects.
 * MainActivity is started; the api_token saved in user preferences differs from the token issued
 * when the account was opened; and the sign-in screen finishes. A second sign-in screen built
 * afterwards must open with both the email and the password filled in.
 */
package jp.co.bellavex.elrirel.activity

import android.widget.Button
import android.widget.EditText
import app.account.PrefsHelper
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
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
class SignInActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    @Test
    fun signingInStoresTheServersNewTokenAndOpensTheMainScreen() {
        val accountToken = server.openAccount("taro@example.jp", "secret123")
        val activity = Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app)).setup().get()
        activity.findViewById<EditText>(R.id.email_address).setText("taro@example.jp")
        activity.findViewById<EditText>(R.id.password).setText("secret123")
        val signIn = activity.findViewById<Button>(R.id.sign_in)
        // Filling both fields enables the button before any click.
        assertTrue(signIn.isEnabled)

        signIn.performClick()
        // The sign-in call is asynchronous, so the test polls until the next screen's start is
        // queued.
        runUntil { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // The preferences are nullable, and !! turns a missing store into a test failure.
        val stored = PrefsHelper.getUserPreferences(app)!!.getString("api_token", null)
        assertNotNull(stored)
        // The sign-in answered a new token, not the one the account was opened with.
        assertTrue(stored != accountToken)
        assertTrue(activity.isFinishing)

        // Smart Lock kept the credential: the next sign-in screen opens with both fields filled.
        val next = Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app)).setup().get()
        // The fields are filled asynchronously, so the test waits for the password to appear
        // before reading both fields.
        runUntil { next.findViewById<EditText>(R.id.password).text.isNotEmpty() }
        assertEquals("taro@example.jp", next.findViewById<EditText>(R.id.email_address).text.toString())
        assertEquals("secret123", next.findViewById<EditText>(R.id.password).text.toString())
    }
}
