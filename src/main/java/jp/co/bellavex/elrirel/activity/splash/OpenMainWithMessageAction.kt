/*
 * Starts the main screen with the nullable token attached; the factory passes a UrlAction's url as
 * that token.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity

internal class OpenMainWithMessageAction(
    private val activity: Activity,
    private val token: String?
) :
    ActivityStarter() {
    override fun start() {
        activity.startActivity(MainActivity.createWithMessageIntent(activity, token))
    }
}
