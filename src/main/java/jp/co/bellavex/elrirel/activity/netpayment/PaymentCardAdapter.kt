/*
 * Lists PaymentInfo rows in an ArrayAdapter and reuses the NetPayCardViewHolder kept in each
 * recycled row's tag. Each row is first bound by the holder, then the adapter sets the
 * not-supported and disabled overlays from the payment method, and isEnabled decides which rows
 * can be picked. The allow list affects the disabled overlay whenever allowedBrands is given, but
 * it affects isEnabled only when useAllowList is true.
 */
package jp.co.bellavex.elrirel.activity.netpayment

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import payment.display.PaymentInfo
import app.payment.PaymentMethod
import jp.co.bellavex.elrirel.R

class PaymentCardAdapter(
    activity: Activity,
    payments: List<PaymentInfo>,
    private val useAllowList: Boolean = false,
    private val allowedBrands: List<PaymentMethod>? = null
) : ArrayAdapter<PaymentInfo>(activity, 0, payments) {

    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: NetPayCardViewHolder
        val view: View

        // A row is inflated only when there is nothing to recycle; otherwise the holder stored in
        // the tag by an earlier call is reused.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.fragment_card_netpay, parent, false)
            viewHolder = NetPayCardViewHolder.fromView(view)
        } else {
            view = convertView
            viewHolder = view.tag as NetPayCardViewHolder
        }

        getItem(position)?.also { payment ->
            viewHolder.bind(context, payment)

            viewHolder.notSupportedLayout.visibility = if (payment.paymentMethod?.isAvailable == true) {
                View.VISIBLE
            } else {
                View.GONE
            }

            allowedBrands?.also { allowed ->
                viewHolder.disableLayout.visibility = if (allowed.contains(payment.paymentMethod) ||
                    payment.paymentMethod?.isAvailable == true
                ) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        // Stored on every call, so a later call that gets this row as convertView finds its
        // holder.
        view.tag = viewHolder

        return view
    }

    /**
     * Rows whose method is available return false. Otherwise, with useAllowList the row is enabled
     * when its method is in allowedBrands, and always when allowedBrands is null; without it, the
     * payment's isPriority decides. A position with no item is disabled.
     */
    override fun isEnabled(position: Int): Boolean {
        return getItem(position)?.let { payment ->
            if (payment.paymentMethod?.isAvailable == true) {
                false
            } else {
                if (useAllowList) {
                    allowedBrands?.contains(payment.paymentMethod) ?: true
                } else {
                    payment.isPriority
                }
            }

        } ?: false
    }
}
