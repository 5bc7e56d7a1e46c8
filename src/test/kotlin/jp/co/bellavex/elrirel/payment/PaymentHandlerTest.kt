/*
 * Starts each payment method's PaymentHandler from a small activity that records onActivityResult
 * and checks what comes back. For GOOGLE_PAY, startPayment returns true and, after idle, the
 * screen receives RESULT_CANCELED, which parseResult turns into null. For D_PAYMENT, the handler
 * starts WebAuthActivity for a result. The test builds that activity from the recorded intent,
 * waits for its WebAuthViewModel to hold an auth result, and feeds a redirect through the view
 * model's WebViewClient. It then polls the server until approval and signals completion. A second
 * WebAuthActivity with the same intent shows the server remembers the approval. ServerRule
 * supplies the server each test signs into.
 */
package jp.co.bellavex.elrirel.payment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.payment.PaymentMethod
import com.google.gson.JsonParser
import jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthActivity
import jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.display.PaymentAuthResult
import stubs.server.ServerRule
import stubs.server.await
import java.net.URL
import stubs.server.signInAsNewRider

/** Paying at order time: the handler each payment method gets, as the order screen starts it. */
@RunWith(RobolectricTestRunner::class)
class PaymentHandlerTest {

    class OrderScreen : FragmentActivity() {
        /**
         * Holds the last result code and data delivered to this screen, or null before any result.
         */
        var result: Pair<Int, Intent?>? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            result = resultCode to data
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun googlePayEndsCancelledAndPaysNothing() {
        val screen = Robolectric.buildActivity(OrderScreen::class.java).setup().get()

        // 7 is the request code passed to startPayment; only the result code is checked.
        assertTrue(PaymentHandler.create(screen, PaymentMethod.GOOGLE_PAY).startPayment(7))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_CANCELED, screen.result?.first)
        // With no data delivered the fallback empty Intent is parsed; either way no payment result
        // may come out.
        assertNull(PaymentHandler.parseResult(PaymentMethod.GOOGLE_PAY, screen.result?.second ?: Intent()))
    }

    @Test
    fun dPaymentIsApprovedThroughTheAuthRedirectAndThenReportsApproved() {
        // The returned API token is used later to ask the server whether the approval went
        // through.
        val token = signInAsNewRider(app, serverRule.server)
        val screen = Robolectric.buildActivity(OrderScreen::class.java).setup().get()
        assertTrue(PaymentHandler.create(screen, PaymentMethod.D_PAYMENT).startPayment(8))
        // Robolectric records the startActivityForResult call instead of launching it; its intent
        // is replayed below to build the auth screen.
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(WebAuthActivity::class.java.name, started.component?.className)

        // The server's status: not approved yet, so the auth form goes out with a fresh state.
        val auth = Robolectric.buildActivity(WebAuthActivity::class.java, started).setup().get()
        val viewModel = ViewModelProvider(auth)[WebAuthViewModel::class.java]
        // authResult reads the view model's private field; await polls for up to 15 seconds until
        // it is non-null, meaning the form request has been answered.
        val pending = await("auth form", 15_000) { authResult(viewModel) }
        val webView = WebView(auth)
        // The auth page redirects with the state; the app brings the token to the server.
        val redirect = Uri.parse("${pending.redirectUrl}?state=${pending.state}")
        // True means the client consumed the redirect itself rather than letting the WebView load
        // it; this is what sends the state and token on to the server.
        assertTrue(viewModel.webClient.shouldOverrideUrlLoading(webView, request(redirect)))
        // takeIf turns false into null, so await keeps polling until the server reports approved.
        await("approval", 15_000) { approved(token).takeIf { it } }
        // Loading a resource whose path ends in approval_completed marks the end of the flow and
        // makes the auth screen finish.
        viewModel.webClient.onLoadResource(webView, "https://payment.example.com/d/approval_completed")
        await("auth screen closed", 15_000) { auth.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)

        // Asked again, the server reports the approval: the screen closes approved without a form.
        val again = Robolectric.buildActivity(WebAuthActivity::class.java, started).setup().get()
        await("second auth screen closed", 15_000) { again.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        // The server already reports approval, so no form is requested and the private authResult
        // stays null.
        assertNull(authResult(ViewModelProvider(again)[WebAuthViewModel::class.java]))
    }

    private fun approved(token: String): Boolean {
        val connection = URL("${serverRule.server.baseUrl}/v3/payments/d_payment/approval").openConnection()
        connection.setRequestProperty("Authorization", "Bearer $token")
        // Reads the whole answer, parses it as a JSON object and returns its "approved" boolean.
        return JsonParser.parseString(connection.getInputStream().bufferedReader().readText()).asJsonObject["approved"].asBoolean
    }

    private fun authResult(viewModel: WebAuthViewModel): PaymentAuthResult? =
        WebAuthViewModel::class.java.getDeclaredField("authResult").apply { isAccessible = true }.get(viewModel) as PaymentAuthResult?

    private fun request(uri: Uri) = object : WebResourceRequest {
        // Only the URL varies; the rest describes a main-frame GET redirect with no headers and no
        // user gesture.
        override fun getUrl() = uri
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
