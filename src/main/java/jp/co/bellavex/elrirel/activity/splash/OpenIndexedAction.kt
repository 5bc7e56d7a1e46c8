/*
 * Starts the walkthrough screen with index as its type; the splash flow builds this when the
 * service terms were never accepted.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import jp.co.bellavex.elrirel.activity.walkthrough.WalkThroughActivity

internal class OpenIndexedAction(private val activity: Activity, private val index: Int) :
    ActivityStarter() {
    override fun start() {
        activity.startActivity(WalkThroughActivity.newIntentWithType(activity, index))
    }
}
