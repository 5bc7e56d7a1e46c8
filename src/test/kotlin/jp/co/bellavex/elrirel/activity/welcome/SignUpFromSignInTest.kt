/*
 * Walks the sign-up from start to end. Each step builds its screen from the intent the step before
 * started, and open checks that intent's class first. The steps are phone number, SMS code,
 * account, optional profile and credit card, and then main. awaitStarted takes each start in turn,
 * and stray starts on the way are taken too so the next one is the right screen. The stub server
 * supplies the SMS code, the card token page and the account's cards.
 */
package jp.co.bellavex.elrirel.activity.welcome

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.account.PrefsHelper
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.ConfirmSmsCodeActivity
import jp.co.bellavex.elrirel.activity.SignInActivity
import jp.co.bellavex.elrirel.activity.creditcard.RegisterCreditCardActivity
import jp.co.bellavex.elrirel.activity.creditcard.RegisterCreditCardActivityTest
import jp.co.bellavex.elrirel.activity.register.RegisterAccountActivity
import jp.co.bellavex.elrirel.activity.register.RegisterOptionalUserInfoActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ServerRule
import stubs.server.await

/**
 * The SMS sign-up from sign-in's "新規登録", each screen started from the intent the one before it
 * asked for, in one process: every Play services call on the way (Smart Lock, SMS Retriever) is
 * answered, the sign-up ends on main with nothing left under it, and the drawer knows the card.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpFromSignInTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    /**
     * Fails at once if the step started a different screen than expected, before building
     * anything.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The app's next start of a screen. */
    private fun awaitStarted(): Intent = await("screen started") { shadowOf(app).nextStartedActivity }

    @Test
    fun signUpRunsFromSignInToMainWithTheCardRegistered() {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, SignInActivity.createIntent(app)).setup().get()
        val signUp = signIn.findViewById<TextView>(R.id.sign_up_new)
        assertEquals("新規登録", signUp.text.toString())
        signUp.performClick()

        // The phone step, resumed after the sign-in screen's Smart Lock call in the same process.
        val phoneController = Robolectric.buildActivity(AuthenticationActivity::class.java, awaitStarted()).setup()
        val phone = phoneController.get()
        phone.findViewById<EditText>(R.id.edit_phone_number).setText("090-1234-5678")
        phone.findViewById<Button>(R.id.button_next).performClick()
        val codeIntent = awaitStarted()
        // The phone step is paused and stopped while the code screen is in front, matching the
        // lifecycle it would have in the app.
        phoneController.pause().stop()

        val code = open(ConfirmSmsCodeActivity::class.java, codeIntent)
        // The code typed is the one the server issued for the token the phone step passed on.
        code.findViewById<EditText>(R.id.edit_sms_code).setText(server.smsCode(codeIntent.getStringExtra("sms_confirm_token")))
        code.findViewById<Button>(R.id.button_confirm).performClick()
        // The code screen finishes once the server accepts the code.
        await("code verified") { code.takeIf { it.isFinishing } }
        // Back on the phone step with the code screen's answer: it resumes (the SMS Retriever again).
        shadowOf(phone).receiveResult(codeIntent, shadowOf(code).resultCode, shadowOf(code).resultIntent)
        // The result is delivered before start and resume, the order in which an activity gets a
        // result on returning.
        phoneController.start().resume()

        val account = open(RegisterAccountActivity::class.java, awaitStarted())
        // Focus on the empty e-mail field starts Smart Lock's address picker, which no activity answers here; the rider types one.
        account.findViewById<EditText>(R.id.emailEditText).requestFocus()
        // The picker's start is taken here so the next awaitStarted gets the profile screen rather
        // than the picker.
        awaitStarted()
        account.findViewById<EditText>(R.id.emailEditText).setText("hanako@example.jp")
        account.findViewById<EditText>(R.id.passwordEditText).setText("secret123")
        // Drains work posted by the text changes before the register click.
        shadowOf(Looper.getMainLooper()).idle()
        account.findViewById<Button>(R.id.register_account_button).performClick()

        val profile = open(RegisterOptionalUserInfoActivity::class.java, awaitStarted())
        profile.findViewById<View>(R.id.register_optional_gender).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The gender choice comes up as an AlertDialog list, and its first item is chosen.
        val genders = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        genders.performItemClick(genders.getChildAt(0), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        profile.findViewById<Button>(R.id.register_optional_register).performClick()

        val card = open(RegisterCreditCardActivity::class.java, awaitStarted())
        card.findViewById<TextView>(R.id.credit_card_no).text = "4111111111111111"
        card.findViewById<TextView>(R.id.expiration_date).text = "12/30"
        card.findViewById<TextView>(R.id.security_code).text = "123"
        shadowOf(Looper.getMainLooper()).idle()
        card.findViewById<Button>(R.id.button_submit).performClick()
        // answerTokenPage from the card screen's own test answers the card token page through the
        // stub server, which lets registration go on to main.
        RegisterCreditCardActivityTest.answerTokenPage(card, server)

        val mainIntent = awaitStarted()
        // Fine location is granted before main is built, so its setup runs with location allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = open(MainActivity::class.java, mainIntent)
        shadowOf(Looper.getMainLooper()).idle()

        // Main is the sign-up's end: it opens as a new task's root, so no sign-up screen stays under
        // it for back to return to.
        val rootFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The mask keeps only these two flags, so both must be set while other flags on the intent
        // are ignored.
        assertEquals(rootFlags, mainIntent.flags and rootFlags)
        assertTrue(card.isFinishing)
        // The account the sign-up opened holds the card, and the drawer's net payment row knows
        // it: no "未登録".
        assertEquals(1, server.cardsOf(PrefsHelper.getUserPreferences(app)!!.getString("api_token", null)).size)
        // The drawer row is found by the menu entry's automationId.
        val row = main.findViewById<View>(R.id.navigation_view).findViewById<View>(MenuId.ONLINE_PAYMENT.automationId)
        assertEquals("ネット決済", row.findViewById<TextView>(R.id.text).text.toString())
        // With a card registered the row's tag view is gone.
        assertEquals(View.GONE, row.findViewById<View>(R.id.tag).visibility)
    }
}
