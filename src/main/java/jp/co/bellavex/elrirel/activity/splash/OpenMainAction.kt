/*
 * Starts the main screen with its plain intent; the factory builds this for DismissAction.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity

internal class OpenMainAction(private val activity: Activity) :
    ActivityStarter() {

    override fun start() {
        activity.startActivity(MainActivity.createIntent(activity))
    }
}
