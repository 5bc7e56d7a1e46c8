/*
 * Holds the views of one payment row and fills them from a PaymentInfo; fromView looks the views
 * up once, so the adapter can keep the holder in the row's tag and reuse it. bind writes the icon
 * and name for every payment. It shows the expiry line and the business icon only for a card
 * payment and hides both otherwise, so a reused row keeps no card details. disableLayout and
 * notSupportedLayout are public, and their visibility is set by the adapter, not by bind.
 */
package jp.co.bellavex.elrirel.activity.netpayment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import payment.display.PaymentInfo
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ui.MapUtils.formatCardExpiry as formatDate

class NetPayCardViewHolder(
        private val iconView: ImageView,
        private val nameView: TextView,
        private val expirationView: TextView,
        private val businessIconView: ImageView,
        val disableLayout: View,
        val notSupportedLayout: View,
) {

    /**
     * Joins the expiry label, the separator and the month reformatted by formatCardExpiry; with ":
     * " the result is the label, then ": ", then the formatted date.
     */
    private fun formatExpiration(context: Context, originalMonth: String, separator: String): String {
        return "${context.getString(R.string.label_credit_card_expiration)}$separator${formatDate(originalMonth)}"
    }

    fun bind(context: Context, payment: PaymentInfo) {

        iconView.setImageResource(payment.amount)
        nameView.text = payment.subtitle

        val card = payment as? PaymentInfo.CardPayment
        card?.also {
            expirationView.text = formatExpiration(context, card.coupon.expiration, ": ")
            expirationView.visibility = View.VISIBLE
            // The business icon is shown only when the card's coupon is marked corporate.
            businessIconView.visibility = if (card.coupon.isCorporate) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } ?: run {
            businessIconView.visibility = View.GONE
            expirationView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Does not set the view's tag; the caller stores the holder there.
         */
        fun fromView(view: View): NetPayCardViewHolder = NetPayCardViewHolder(
                iconView = view.findViewById(R.id.netpay_icon),
                nameView = view.findViewById(R.id.netpay_name),
                expirationView = view.findViewById(R.id.netpay_expiration),
                businessIconView = view.findViewById(R.id.icon_business),
                disableLayout = view.findViewById<LinearLayout>(R.id.disable_netpay_card_layout),
                notSupportedLayout = view.findViewById<LinearLayout>(R.id.not_supported_payment_service_layout)
        )
    }
}
