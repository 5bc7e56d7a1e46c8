/*
 * Starts the main screen through its fresh intent builder; the factory builds this for
 * CloseAction.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity

internal class OpenMainFreshAction(private val activity: Activity) : ActivityStarter() {

    override fun start() {
        val intent = MainActivity.createFreshIntent(activity)
        activity.startActivity(intent)
    }
}
