/*
 * Drives the token page after it loads: it calls the page's CreditCardToken script with the card
 * details. Load errors go back through the owning CreditCardToken's onNetworkError callback.
 */
package jp.co.bellavex.elrirel.helper.credit_card

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

class CreditCardTokenWebViewClient(
        private val ccNumber: String,
        private val ccExpiration: String,
        private val securityCode: String,
        private val token: CreditCardToken) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Values are quoted as string literals so they cannot break out of the script
        val statement = "javascript:new CreditCardToken({" +
                "ccNumber: " + JSONObject.quote(ccNumber) + ", " +
                "ccExpiration: " + JSONObject.quote(ccExpiration) + ", " +
                "securityCode: " + JSONObject.quote(securityCode) +
                "}).create();"
        // Runs in the WebView that loaded the page, so the page's script and the
        // CreditCardTokenResponse bridge are both available to it.
        token.webView.loadUrl(statement)
    }

    override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?) {

        super.onReceivedError(view, request, error)
        // This callback fires for any failed resource, not only the main page, so a failed
        // sub-resource also reports a network error.
        token.onNetworkError.invoke()
    }
}
