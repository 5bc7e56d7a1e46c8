/*
 * Builds a comma-separated payment summary from the labels that apply to the given payment.
 */
package jp.co.bellavex.elrirel.ui

import android.text.TextUtils
import h.a.a.a.a.coupon.CouponState
import app.fare.Fare
import payment.display.PaymentInfo
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.R

class PaymentSummaryBuilder(
        private val provider: ResourceProvider,
        private val discountSource: CouponState?, private val couponRules: Fare?
) {
    fun buildSummary(payment: PaymentInfo): String {
        val message = mutableListOf<String>()
        // The coupon label is the only label. It is added for business invoice payments with an
        // applied coupon, and any other case returns an empty string.
        if (payment is PaymentInfo.BusinessInvoicePayment && discountSource is CouponState.Applied) {
            message.add(provider.getStringResource(R.string.label_coupon))
        }
        return TextUtils.join(", ", message)
    }
}
