package jp.co.bellavex.elrirel.helper.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intents to screens outside the app.
 */
class ActivityHelper(private val context: Context) {

    /**
     * The app's page in the store, where it is updated.
     */
    fun appUpdate() = Target(Uri.parse("market://details?id=" + context.packageName))

    class Target(private val uri: Uri) {
        fun toIntent() = Intent(Intent.ACTION_VIEW, uri)
    }
}
