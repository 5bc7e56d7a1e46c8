/*
 * Creates a JavaScript-enabled WebView and routes every page start to the overridable handleUrl, a
 * no-op here. After the content is set, screens whose isSessionRequired is true finish when no
 * api_token is stored. Subclasses load pages themselves and can close the screen through
 * showErrorDialog.
 */
package jp.co.bellavex.elrirel.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.account.PrefsHelper
import jp.co.bellavex.elrirel.R

/**
 * A screen of one web page: each page the view starts is handed to handleUrl. A screen that
 * needs a session ends at once when no user is signed in.
 */
open class WebActivity : AppCompatActivity() {

    /**
     * Protected and lateinit: set in onCreate, so subclasses may use it only after super.onCreate.
     */
    protected lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWebView = WebView(this)
        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Called after super, once per started page, on the main thread with the page's
                // URL.
                handleUrl(view, url)
            }
        }
        setContentView(mWebView)
        // A null preferences object counts as signed out too; finish only schedules closing, so a
        // subclass's code after super.onCreate still runs.
        if (isSessionRequired() && PrefsHelper.getUserPreferences(this)?.getString("api_token", null) == null) {
            finish()
        }
    }

    /**
     * Default does nothing; overriding screens react to URLs here.
     */
    protected open fun handleUrl(view: WebView, url: String) {}

    /**
     * Default screens skip the session check above.
     */
    protected open fun isSessionRequired(): Boolean = false

    /** The message in a dialog whose button closes the screen. */
    protected fun showErrorDialog(message: String) {
        // Not cancelable, so back or an outside tap cannot dismiss it; only the close button does,
        // and that also finishes the screen.
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_close) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }
}
