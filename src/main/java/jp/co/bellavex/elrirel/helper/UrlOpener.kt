/*
 * Launches the app's custom scheme, falling back to the given AdjustUrlType's URL in a browser
 * when the scheme intent cannot be started; if the fallback also fails, the exception is only
 * logged.
 */
package jp.co.bellavex.elrirel.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

class UrlOpener(private val context: Context) {

    /**
     * mot-go:// スキームのアプリを起動。
     * 起動できない場合は urlType のURLを開く。
     *
     * @param urlType アプリを起動できない際に開くURLタイプ。
     */
    fun open(urlType: AdjustUrlType) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
        // Any exception here, such as ActivityNotFoundException when no app handles the scheme,
        // triggers the browser fallback.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            openInBrowser(urlType)
        }
    }

    private fun openInBrowser(url: AdjustUrlType) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.url))
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failed fallback is logged and not rethrown, so open never throws to its caller.
            Timber.e(e)
        }
    }

    companion object {
        private const val scheme = "mot-go://"
    }
}
