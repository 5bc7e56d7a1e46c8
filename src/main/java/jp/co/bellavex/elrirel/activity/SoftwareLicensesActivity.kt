/*
 * Displays open-source license notices in a WebView. onCreate sets up the action bar, and then
 * loadLicenses parses the raw notices XML, renders it to HTML and loads it as base64 data. Any
 * failure on that path logs the error and closes the screen.
 */
package jp.co.bellavex.elrirel.activity

import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import de.psdev.licensesdialog.NoticesHtmlBuilder
import de.psdev.licensesdialog.NoticesXmlParser
import jp.co.bellavex.elrirel.R
import timber.log.Timber

class SoftwareLicensesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_software_licenses)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.label_software_licenses)
        }

        loadLicenses()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // Up behaves like the back button here rather than calling finish directly.
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun loadLicenses() {

        val webView = findViewById<WebView>(R.id.web_view)
        try {
            val builder = NoticesHtmlBuilder.create(applicationContext)
            builder.setNotices(NoticesXmlParser.parse(resources.openRawResource(R.raw.notices)))
            val licensesHtml = builder.build()
            // The HTML is turned into UTF-8 bytes and base64-encoded, so loadData does not read
            // characters such as '#' or '%' in the notices as URL syntax.
            val encodedHtml = Base64.encodeToString(licensesHtml.toByteArray(), Base64.NO_PADDING)
            webView.loadData(encodedHtml, "text/html", "base64")

        } catch (e: Exception) {
            Timber.e(e)
            finish()
        }
    }

}
