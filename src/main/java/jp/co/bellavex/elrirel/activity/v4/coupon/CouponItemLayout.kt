/*
 * Fills one coupon row. The image loads through Glide from a URL built from the coupon's file
 * name. One of two containers shows the amount and validity in point or yen form, and a mark shows
 * whether this coupon is the selected one.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.location.Coupon
import app.client.mobile.core.domain.date.formatMediumDateTime
import com.bumptech.glide.Glide
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds

class CouponItemLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * The path builder is made on first bind and reused for later binds of this layout.
     */
    private val imagePathBuilder = lazy { CouponItemViewFactory(this).imagePathBuilder }
    private val remoteImagePathBuilder get() = imagePathBuilder.value

    fun bindCoupon(isPointCoupon: Boolean, coupon: Coupon, selectedCoupon: Coupon?) {
        Glide.with(context)
                .load(remoteImagePathBuilder.couponUrl(coupon.imageFileName))
                .into(findViewById<ImageView>(ResourceIds.couponImage))

        if (isPointCoupon) {
            findViewById<View>(ResourceIds.pointCouponContainer).apply {
                isVisible = true

                findViewById<TextView>(ResourceIds.pointCouponAmountText).text = context.getString(
                        R.string.label_coupon_amount,
                        coupon.amount)

                findViewById<TextView>(ResourceIds.pointCouponValidityText).text = context.getString(
                        R.string.label_coupon_validity,
                        coupon.endDateTime.formatMediumDateTime()
                )
            }

            // Each branch sets both containers, so a layout bound again with the other kind of
            // coupon does not show two.
            findViewById<View>(ResourceIds.yenCouponContainer).isVisible = false
        } else {
            findViewById<View>(ResourceIds.pointCouponContainer).isVisible = false

            findViewById<View>(ResourceIds.yenCouponContainer).apply {
                isVisible = true

                findViewById<TextView>(ResourceIds.yenCouponAmountText).text = context.getString(
                        R.string.label_coupon_amount_yen,
                        coupon.amount)

                findViewById<TextView>(ResourceIds.yenCouponValidityText).text = context.getString(
                        R.string.label_coupon_validity,
                        coupon.endDateTime.formatMediumDateTime())
            }
        }

        // isInvisible keeps the mark's space whether it is shown or not. With no selection the
        // mark is hidden; with a selected id of 5 it shows only on the coupon whose id is 5.
        findViewById<ImageView>(ResourceIds.selectedMark).isInvisible = when {
            selectedCoupon != null -> selectedCoupon.id != coupon.id
            else -> true
        }
    }
}
