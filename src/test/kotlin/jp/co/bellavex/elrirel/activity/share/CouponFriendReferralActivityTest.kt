/*
 * Opens CouponFriendReferralActivity for a newly signed-in rider and waits for the referral code
 * from the server. It then follows the share flow. The share button asks for an app pick. The test
 * answers with a chosen component. The screen must then send an ACTION_SEND to that component with
 * the code in its text.
 */
package jp.co.bellavex.elrirel.activity.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import jp.co.bellavex.elrirel.R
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
import stubs.server.signInAsNewRider

/** Started by nothing in the app: the screen as its createIntent starts it. */
@RunWith(RobolectricTestRunner::class)
class CouponFriendReferralActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun sharesTheServersReferralCodeToThePickedApp() {
        signInAsNewRider(app, serverRule.server)
        val activity = Robolectric.buildActivity(CouponFriendReferralActivity::class.java,
            CouponFriendReferralActivity.createIntent(app)).setup().get()
        val code = activity.findViewById<TextView>(R.id.referral_code)
        runUntil(10_000) { code.text.isNotEmpty() }
        // The code must be "F" followed by six digits or capitals A to F, such as "F0A1B2C".
        assertTrue(code.text.matches(Regex("F[0-9A-F]{6}")))

        activity.findViewById<View>(R.id.share_button).performClick()
        // Runs the work the click posted, so the pick request is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.action)
        // Any component works here. The screen must address its send to whatever the pick returns.
        val line = ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.SendActivity")
        // The pick answers with an Intent that carries only the chosen component.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setComponent(line))

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(line, sent.component)
        // The shared text must contain the code shown on screen.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(code.text))
    }
}
