/*
 * Checks the wallet web-auth activity. On launch it gets an order id from the server and loads an
 * auth page carrying that id as the "OrderID" query parameter. When the web view starts the return
 * page, the activity sets RESULT_OK with the same id under "extra_order_id". A new rider is signed
 * in first.
 */
package jp.co.bellavex.elrirel.activity

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import org.junit.Assert.assertEquals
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

/** The wallet's web sign-in: an order id from the server, its auth page, the order id back on return. */
@RunWith(RobolectricTestRunner::class)
class YahooWalletWebAuthActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun theAuthPageOpensWithTheServersOrderIdAndItsReturnHandsItBack() {
        signInAsNewRider(app, serverRule.server)
        val activity = Robolectric.buildActivity(YahooWalletWebAuthActivity::class.java).setup().get()
        // The WebView is the content view's root, so it is the first child of
        // android.R.id.content.
        val webView = activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // Waits up to 15 seconds for the order id request and the first page load.
        runUntil(15_000) { shadowOf(webView).lastLoadedUrl != null }
        val orderId = Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("OrderID")

        // Calls the client's onPageStarted directly with the return URL, as navigating there
        // would; no page is actually loaded.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://payment.example.com/netpay/ya_auth_return.aspx", null)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(orderId, shadowOf(activity).resultIntent.getStringExtra("extra_order_id"))
        // The order id the server issued begins with "W".
        assertEquals(true, orderId!!.startsWith("W"))
    }
}
