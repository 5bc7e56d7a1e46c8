/*
 * Opens the order result screen for one order, marks it as reached from a push, and passes the
 * optional push message along. The factory builds this from an OrderAction's orderId and payment.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import app.notification.order.OrderMessage
import app.order.model.DestinationType
import jp.co.bellavex.elrirel.activity.orderdetail.OrderResultActivity

internal class OpenOrderDetailAction(
    private val activity: Activity,
    private val orderId: String,
    private val callback: OrderMessage?
) :
    ActivityStarter() {
    override fun start() {
        activity.startActivity(
            OrderResultActivity.createIntent(
                activity,
                orderId,
                DestinationType.PUSH,
                pushData = callback
            )
        )
    }
}
