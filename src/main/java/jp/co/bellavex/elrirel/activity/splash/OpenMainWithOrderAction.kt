/*
 * Hands the external order to MainActivity.startWithOrder, which does the launch itself instead of
 * returning an intent to start here.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import app.deeplink.OrderFromExternal
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity

internal class OpenMainWithOrderAction(
    private val activity: Activity,
    private val orderFromExternal: OrderFromExternal
) :
    ActivityStarter() {
    override fun start() {
        MainActivity.startWithOrder(activity, orderFromExternal)
    }
}
