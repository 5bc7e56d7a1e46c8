/*
 * Hands out small holders that build Intents on demand: a view of the store page for this package,
 * and a start of SplashActivity.
 */
package jp.co.bellavex.elrirel.helper.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import jp.co.bellavex.elrirel.activity.splash.SplashActivity

/**
 * Intents to screens outside the app.
 */
class ActivityHelper(private val context: Context) {

    /**
     * The app's page in the store, where it is updated.
     */
    fun appUpdate() = Target(Uri.parse("market://details?id=" + context.packageName))

    /**
     * The app's start (the splash routes on from there): where a screen's navigation event leads.
     */
    fun intentFactory() = Start(context)

    class Start(private val context: Context) {
        fun create() = Intent(context, SplashActivity::class.java)
    }

    class Target(private val uri: Uri) {
        /**
         * ACTION_VIEW with the market URI that appUpdate built, whose id query is this app's
         * package name; a new Intent is made on each call.
         */
        fun toIntent() = Intent(Intent.ACTION_VIEW, uri)
    }
}
