/*
 * Opens the service terms screen for the given index when the splash flow's action starts.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import jp.co.bellavex.elrirel.activity.serviceterms.ServiceTermsActivity

internal class OpenBookingAction(private val activity: Activity, private val index: Int) :
    ActivityStarter() {

    override fun start() {
        activity.startActivity(ServiceTermsActivity.createIntent(activity, index))
    }
}
