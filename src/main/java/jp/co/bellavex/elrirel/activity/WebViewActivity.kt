/*
 * Loads the "extra_url" string into a plain WebView with a default client, so followed links stay
 * in the view; without the extra the page stays blank.
 */
package jp.co.bellavex.elrirel.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows one web page inside the app: the URL that [jp.co.bellavex.elrirel.helper.links.WebLinks]
 * puts under "extra_url".
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("extra_url")?.let { webView.loadUrl(it) }
    }
}
