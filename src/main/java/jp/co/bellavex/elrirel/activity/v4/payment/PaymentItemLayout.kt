/*
 * A payment list row that fills its icon, name, description, business badge, action icon and
 * divider from one PaymentInfo each time bindPaymentItem runs. The PaymentInfo subtype decides the
 * content and the UseScene decides the action icon. A view that the current branches do not touch
 * keeps the state an earlier bind left on it.
 */
package jp.co.bellavex.elrirel.activity.v4.payment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import payment.display.PaymentInfo
import payment.display.UseScene
import payment.display.UseScene.AIRPORT_FIXED_AMOUNT
import payment.display.UseScene.COMPANY_ORDER
import payment.display.UseScene.ELRIREL_WALLET
import payment.display.UseScene.LINK_SERVICE
import payment.display.UseScene.NET_PAY_EDITOR
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds
import jp.co.bellavex.elrirel.ui.MapUtils.formatCardExpiry

/**
 * 支払手段一覧の各項目のView。
 */
class PaymentItemLayout @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet)
    : LinearLayout(context, attrs) {

    /**
     * Makes the payment icon a 32dp square with 24dp left and right margins. Changing fields of
     * the existing params does not by itself request a new layout, so the params are assigned back
     * to the view at the end. The cast throws ClassCastException if the parent's params are not
     * MarginLayoutParams.
     */
    private fun applyIconSize() {
        with(context.resources) {
            val size = getDimensionPixelSize(R.dimen.dimen_32dp)
            findViewById<ImageView>(ResourceIds.paymentIcon).run {
                layoutParams.height = size
                layoutParams.width = size
            }
            val layoutParams =
                findViewById<ImageView>(ResourceIds.paymentIcon).layoutParams
            (layoutParams as ViewGroup.MarginLayoutParams).run {
                leftMargin = getDimensionPixelSize(R.dimen.dimen_24dp)
                rightMargin = getDimensionPixelSize(R.dimen.dimen_24dp)
            }
            findViewById<ImageView>(ResourceIds.paymentIcon)
                .also { it.layoutParams = layoutParams }
        }
    }

    /**
     * 有効期限のフォーマット
     */
    private fun formatExpiration(expiration: String, separator: String): String {
        // Builds the expiration label, then the separator, then the expiry reformatted by
        // formatCardExpiry. With ": " as the separator the result reads label, colon, space,
        // formatted date.
        return context.getString(R.string.label_credit_card_expiration) + separator +
            formatCardExpiry(expiration)
    }

    /**
     * 各項目のViewにデータをセットします。
     */
    fun bindPaymentItem(paymentItem: PaymentInfo,
                        selectedMethod: String?,
                        useScene: UseScene,
                        showAmountIcon: Boolean,
                        showCheckMark: Boolean) {

        // paymentItem.amount is used as a drawable resource id. When showAmountIcon is false,
        // every row gets the no-sign icon instead.
        val iconResource = if (showAmountIcon) paymentItem.amount else R.drawable.ic_no_sign_black
        // Only the cash row gets the resized icon and margins.
        if (paymentItem is PaymentInfo.CashPayment) {
            applyIconSize()
        }

        findViewById<ImageView>(ResourceIds.paymentIcon).setImageResource(iconResource)
        findViewById<TextView>(ResourceIds.paymentName).text = paymentItem.subtitle

        // 登録済みカードの場合、有効期限と支払方法を設定
        if (paymentItem is PaymentInfo.CardPayment) {
            with(findViewById<TextView>(ResourceIds.paymentName)) {
                text = paymentItem.subtitle
            }
            // Cards show their expiration as the description, and the business badge is shown only
            // for corporate cards.
            with(findViewById<TextView>(ResourceIds.paymentDescription)) {
                visibility = View.VISIBLE
                text = formatExpiration(paymentItem.coupon.expiration, ": ")
            }
            findViewById<ImageView>(ResourceIds.businessBadge).run {
                visibility = if (paymentItem.coupon.isCorporate) View.VISIBLE else View.GONE
            }

        }

        if (paymentItem is PaymentInfo.CashPayment) {
            findViewById<TextView>(ResourceIds.paymentDescription).run {
                visibility = View.VISIBLE
                text = resources.getString(R.string.label_payment_cash_discription)
            }
        }

        // Business invoice rows always show the badge; their description appears only together with
        // the amount icon and is GONE otherwise.
        if (paymentItem is PaymentInfo.BusinessInvoicePayment) {
            findViewById<ImageView>(ResourceIds.businessBadge).run {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(ResourceIds.paymentDescription).run {
                if (showAmountIcon) {
                    visibility = View.VISIBLE
                    text = resources.getString(R.string.label_business_invoice_list_description)
                } else {
                    visibility = View.GONE
                }
            }
        }

        findViewById<ImageView>(ResourceIds.actionIcon).run {
            when (useScene) {
                // In the editor only Google Pay and card rows get the edit icon. Other rows use
                // INVISIBLE rather than GONE, so the icon slot still reserves its space.
                NET_PAY_EDITOR -> {
                    if (paymentItem is PaymentInfo.GooglePayPayment
                        || paymentItem is PaymentInfo.CardPayment) {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.ic_edit)
                    } else {
                        visibility = View.INVISIBLE
                    }
                }
                ELRIREL_WALLET, AIRPORT_FIXED_AMOUNT, COMPANY_ORDER, LINK_SERVICE -> {
                    // Selection is matched by title. A transparent color resource replaces the
                    // check, so the slot stays but shows nothing. Visibility is not set in these
                    // scenes, so it keeps its previous value.
                    if (paymentItem.title == selectedMethod) {
                        setImageResource(R.drawable.ic_check_active)
                    } else {
                        setImageResource(android.R.color.transparent)
                    }
                }
            }
        }
        // The divider follows showCheckMark, not the check icon. INVISIBLE keeps its space in the
        // layout.
        findViewById<View>(ResourceIds.divider).run {
            visibility = if (showCheckMark) View.VISIBLE else View.INVISIBLE
        }
    }

}
