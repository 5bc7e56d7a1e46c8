/*
 * Robolectric tests drive the card registration screen against a stub server that a JUnit rule
 * holds. submitCard fills in the form and clicks submit. It then plays the token page's part
 * through answerTokenPage, which reads the card from the page the WebView was last given, posts it
 * to the server and hands the reply to the JavaScript bridge. Each test first signs a rider in. It
 * then checks what the screen did (its result code, or an error dialog) and what cards the server
 * stored for that rider.
 */
package jp.co.bellavex.elrirel.activity.creditcard

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog
import jp.co.bellavex.elrirel.helper.credit_card.CreditCardTokenResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.display.UseScene
import java.net.HttpURLConnection
import java.net.URL
import stubs.server.RideServer
import stubs.server.ServerRule
import stubs.server.runUntil
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class RegisterCreditCardActivityTest {

    /**
     * The Robolectric application serves as the context for intents and for signing in.
     */
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    /**
     * The getter asks the rule on each use, so nothing reads the server while the test object is
     * being built, before the rule has run around the test.
     */
    private val server get() = serverRule.server

    /** Fills in the card and submits it; the token page's script asks the token service as the page would. */
    private fun submitCard(expiry: String, stopBeforeTheAnswer: Boolean = false): RegisterCreditCardActivity {
        // The intent comes from the activity's own factory for the NET_PAY_EDITOR scene, so the
        // screen starts in that scene's mode.
        val controller = Robolectric.buildActivity(RegisterCreditCardActivity::class.java,
            RegisterCreditCardActivity.createPaymentSceneIntent(app, UseScene.NET_PAY_EDITOR))
        // Started for a result, as the payment list starts it.
        shadowOf(controller.get()).setCallingActivity(ComponentName(app, "PaymentList"))
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the fields are filled in.
        val activity = controller.setup().get()
        activity.findViewById<TextView>(R.id.credit_card_no).text = "4111111111111111"
        activity.findViewById<TextView>(R.id.expiration_date).text = expiry
        activity.findViewById<TextView>(R.id.security_code).text = "123"
        // Runs anything the form posted to the main looper, so the button's enabled state reflects
        // all three fields before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val submit = activity.findViewById<Button>(R.id.button_submit)
        assertTrue(submit.isEnabled)

        submit.performClick()
        // The bridge call inside this method is synchronous, so the app already has the token
        // service's answer when this returns.
        answerTokenPage(activity, server)
        // Pausing and stopping after the answer has been handed over checks that work the screen
        // finishes later still completes while the screen is stopped.
        if (stopBeforeTheAnswer) controller.pause().stop()

        // Either outcome ends the wait: finishing means the card was accepted, and a MessageDialog
        // means it was refused.
        runUntil(10_000) { activity.isFinishing || activity.supportFragmentManager.fragments.any { it is MessageDialog } }
        return activity
    }

    companion object {
        /**
         * The token page's script: the app hands it the card once the page has loaded; it asks
         * the token service and answers through the CreditCardTokenResponse bridge.
         */
        fun answerTokenPage(activity: Activity, server: RideServer) {
            // Calling onPageFinished by hand plays the page load that the real WebView would
            // report. The app reacts by loading the script that carries the card.
            val webView = shadowOf(activity.findViewById<WebView>(R.id.credit_card_web_view))
            webView.webViewClient.onPageFinished(activity.findViewById(R.id.credit_card_web_view), null)
            // The group captures the object literal passed to CreditCardToken. The second regex
            // quotes its bare keys to make it JSON: {number: "1"} becomes {"number": "1"}. The !!
            // fails the test if no such script was loaded.
            val card = Regex("""new CreditCardToken\((\{.*\})\)\.create\(\);""").find(webView.lastLoadedUrl)!!
                .groupValues[1].replace(Regex("""(\w+): """), "\"$1\": ")
            // The card goes to the stub server's token endpoint as the request body, standing in
            // for the request the page's script would make.
            val connection = URL(server.baseUrl + "/v3/card_tokens").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(card.toByteArray()) }
            (webView.getJavascriptInterface("CreditCardTokenResponse") as CreditCardTokenResponse)
                .onResponse(connection.inputStream.bufferedReader().readText())
        }
    }

    private fun signIn(): String {
        val token = signInAsNewRider(app, server)
        return token
    }

    @Test
    fun aValidCardIsRegisteredToTheSignedInAccount() {
        val token = signIn()
        val activity = submitCard("12/30")

        // RESULT_OK is what the calling payment list receives once the card is registered.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val cards = server.cardsOf(token)
        assertEquals(1, cards.size)
        // The expiry goes to the tokenizer as YYMM; only the last four digits are kept.
        assertEquals(listOf("1111", "3012"), listOf(cards[0]["last4"], cards[0]["expiration"]))
    }

    @Test
    fun aCardSentAsTheScreenStopsIsStillRegisteredAndTheScreenCloses() {
        val token = signIn()
        val activity = submitCard("12/30", stopBeforeTheAnswer = true)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(1, server.cardsOf(token).size)
    }

    @Test
    fun theServerRefusesACardThatHasExpiredOnItsClock() {
        val token = signIn()
        // The phone's clock still takes the expiry; the server's is two years on.
        server.advanceClock(2 * 366 * 24 * 3600 * 1000L)
        // This month in MM/yy form is still valid on the phone's clock, so the screen accepts it
        // and only the server can refuse it.
        val activity = submitCard(java.text.SimpleDateFormat("MM/yy", java.util.Locale.ROOT).format(java.util.Date()))

        // A refusal keeps the screen open with a dialog and stores no card.
        assertTrue(!activity.isFinishing)
        assertTrue(activity.supportFragmentManager.fragments.any { it is MessageDialog })
        assertEquals(0, server.cardsOf(token).size)
    }
}
