package jp.co.bellavex.elrirel.helper.credit_card

import android.webkit.WebView

/**
 * Requests a credit card token through a local page and a JavaScript bridge.
 * The result is delivered to [CreditCardTokenResponse].
 */
class CreditCardToken(
        internal val webView: WebView,
        val onNetworkError: () -> Unit) {

    /**
     * Each call adds the bridge again and replaces the client. The client is set after loadUrl, so
     * it must be in place before the page finishes for the token script to run.
     */
    fun create(ccNumber: String, ccExpiration: String, securityCode: String) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        webView.addJavascriptInterface(CreditCardTokenResponse(), "CreditCardTokenResponse")
        webView.loadUrl("file:/android_asset/get_credit_card_token.html")
        webView.webViewClient = CreditCardTokenWebViewClient(ccNumber, ccExpiration, securityCode, this)
    }
}
