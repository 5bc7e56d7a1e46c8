/*
 * Inflates and binds one coupon row and forwards clicks, together with the last bound coupon, to
 * an optional callback.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.bellavex.elrirel.R
import app.location.Coupon

class CouponViewHolder(
    private val couponItemLayout: CouponItemLayout,
    private val onItemClick: ((coupon: Coupon?) -> Unit)?
) : RecyclerView.ViewHolder(couponItemLayout) {

    private var coupon: Coupon? = null

    companion object {

        /**
         * The inflated root is cast to CouponItemLayout, so the layout's root must be that view.
         * When isSelectable is false the callback is dropped and clicks do nothing.
         */
        fun create(
            parent: ViewGroup,
            isSelectable: Boolean,
            onItemClick: ((coupon: Coupon?) -> Unit)?
        ): CouponViewHolder {

            val inflater = LayoutInflater.from(parent.context)
            val itemView = inflater.inflate(R.layout.layout_v4_coupon_item, parent, false)

            return CouponViewHolder(
                itemView as CouponItemLayout,
                if (isSelectable) onItemClick else null
            )
        }
    }

    init {

        couponItemLayout.setOnClickListener { onItemClicked(this, it) }
    }

    private fun onItemClicked(holder: CouponViewHolder, v: View?) {
        holder.onItemClick?.invoke(holder.coupon)
    }

    /**
     * A null coupon is ignored, leaving both the stored coupon and the view as they were last
     * bound, so a later click still reports the previous coupon.
     */
    fun bindCoupon(
        isSelected: Boolean,
        coupon: Coupon?,
        appliedCoupon: Coupon?
    ) {
        coupon?.let {

            this.coupon = it

            couponItemLayout.bindCoupon(
                isSelected,
                coupon,
                appliedCoupon
            )
        }
    }
}
