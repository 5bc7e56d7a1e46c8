/*
 * Starts the sign-in screen, passing the nullable orderId to SignInActivity.createIntentWithEmail.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import jp.co.bellavex.elrirel.activity.SignInActivity

internal class OpenByIdAction(private val activity: Activity, private val orderId: String?) :
    ActivityStarter() {

    override fun start() {
        activity.startActivity(SignInActivity.createIntentWithEmail(activity, orderId))
    }
}
