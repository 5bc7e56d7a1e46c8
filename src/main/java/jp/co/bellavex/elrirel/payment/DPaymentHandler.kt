/*
 * Starts a payment by launching the web authentication activity for a result under the caller's
 * request code. It always returns true, and the outcome comes back through the activity's
 * onActivityResult.
 */
package jp.co.bellavex.elrirel.payment

import android.app.Activity
import jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthActivity

class DPaymentHandler(
    private val activity: Activity
) : PaymentHandler() {
    override fun startPayment(loadPaymentDataRequestCode: Int): Boolean {
        activity.startActivityForResult(WebAuthActivity.startActivity(activity), loadPaymentDataRequestCode)
        return true
    }

    companion object
}
