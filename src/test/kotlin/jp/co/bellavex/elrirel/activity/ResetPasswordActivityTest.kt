/*
 * Walks the forgotten-password path against the ServerRule's server: sign-in screen, phone
 * confirmation, SMS code, new password, then sign-in again. Each screen is built by hand from the
 * intent its predecessor started. Results are handed back with receiveResult, since Robolectric
 * does not route them between activities. runUntil polls until a condition holds, which lets the
 * server's asynchronous answers arrive. The order matters: the phone screen asks for the reset
 * screen only after it receives the code screen's result.
 */
package jp.co.bellavex.elrirel.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.databinding.ActivityV4ChangePasswordBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class ResetPasswordActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    /**
     * Collects the text of every TextView in a view tree, depth first. Buttons count because they
     * are TextViews. Any other view that is not a ViewGroup adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aForgottenPasswordIsSetAnewAfterTheSmsCodeAndOnlyTheNewOneSignsIn() {
        // The account is opened with the same phone number that is typed on the phone screen
        // below.
        server.openAccount("hanako@example.jp", "oldpass1", "090-1234-5678")
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app)).setup().get()
        signIn.findViewById<TextView>(R.id.forgot_password).performClick()

        // The number, then the code that the SMS fills in.
        val confirmPhoneIntent = shadowOf(signIn).nextStartedActivity
        // Drops any starts still queued, so later lookups see only the starts that follow.
        shadowOf(app).clearNextStartedActivities()
        val confirmPhone = Robolectric.buildActivity(ConfirmPhoneActivity::class.java, confirmPhoneIntent).setup().get()
        confirmPhone.findViewById<EditText>(R.id.edit_phone_number).setText("090-1234-5678")
        confirmPhone.findViewById<Button>(R.id.button_send_sms).performClick()
        // Sending the SMS waits on the server, so the code screen is started for a result only
        // after the server answers.
        runUntil { shadowOf(confirmPhone).peekNextStartedActivityForResult() != null }
        val codeRequest = shadowOf(confirmPhone).nextStartedActivityForResult
        val codeScreen = Robolectric.buildActivity(ConfirmSmsCodeActivity::class.java, codeRequest.intent).setup().get()
        // The server gives back the code it issued for this request, looked up by the intent's
        // "sms_confirm_token" extra.
        val code = server.smsCode(codeRequest.intent.getStringExtra("sms_confirm_token"))
        // Broadcasts what the SMS Retriever API delivers when a message arrives: a success status
        // and the message text carrying the code. The code screen's receiver can then fill the
        // field itself.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> 確認コード: $code FA+9qCX9VSu"))
        // The confirm button turns on only once the broadcast code has been taken in.
        runUntil { codeScreen.findViewById<Button>(R.id.button_confirm).isEnabled }
        codeScreen.findViewById<Button>(R.id.button_confirm).performClick()
        runUntil { codeScreen.isFinishing }
        // Passes the code screen's result to the phone screen, which answers by starting the reset
        // screen for a result.
        shadowOf(confirmPhone).receiveResult(codeRequest.intent, shadowOf(codeScreen).resultCode, shadowOf(codeScreen).resultIntent)

        // The new password: a confirmation that does not repeat it keeps the button off.
        val resetRequest = shadowOf(confirmPhone).nextStartedActivityForResult
        assertEquals(ResetPasswordActivity::class.java.name, resetRequest.intent.component?.className)
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, resetRequest.intent).setup().get()
        // The data binding is read from the content view's root child, so the form's fields can be
        // reached by their binding names.
        val form = DataBindingUtil.getBinding<ActivityV4ChangePasswordBinding>(reset.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        val resetButton = reset.findViewById<Button>(R.id.button_reset_password)
        // The current-password field is hidden in this flow, since the old password is not asked
        // for.
        assertFalse(form.currentPassword.isShown)
        form.newPassword.setText("newpass2")
        form.newPasswordConfirm.setText("newpass3")
        // Idling runs the text-change handling before the button's state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(resetButton.isEnabled)
        form.newPasswordConfirm.setText("newpass2")
        runUntil { resetButton.isEnabled }
        resetButton.performClick()
        runUntil { reset.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reset).resultCode)
        // With RESULT_OK the phone screen finishes. That leaves the sign-in screen, which stayed
        // open throughout.
        shadowOf(confirmPhone).receiveResult(resetRequest.intent, Activity.RESULT_OK, shadowOf(reset).resultIntent)
        assertTrue(confirmPhone.isFinishing)

        // Back at sign-in: the old password is refused (E0116), the new one signs in.
        shadowOf(app).clearNextStartedActivities()
        signIn.findViewById<EditText>(R.id.email_address).setText("hanako@example.jp")
        signIn.findViewById<EditText>(R.id.password).setText("oldpass1")
        signIn.findViewById<Button>(R.id.sign_in).performClick()
        // The refusal shows up as a dialog under this tag, only after the server answers.
        runUntil { signIn.supportFragmentManager.findFragmentByTag("tag-sign-in-error-dialog") != null }
        val dialog = signIn.supportFragmentManager.findFragmentByTag("tag-sign-in-error-dialog") as DialogFragment
        val shown = texts(dialog.requireView())
        // The collected texts are the assertion message, so a failure shows what the dialog did
        // say.
        assertTrue(shown.toString(), shown.any { it.endsWith("code: E0116") })
        // Closes the error dialog before trying again with the new password.
        dialog.requireView().findViewById<TextView>(R.id.close_button).performClick()

        signIn.findViewById<EditText>(R.id.password).setText("newpass2")
        signIn.findViewById<Button>(R.id.sign_in).performClick()
        // A successful sign-in shows up as a started activity on the sign-in screen's shadow.
        runUntil { shadowOf(signIn).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(signIn).nextStartedActivity?.component?.className)
    }
}
