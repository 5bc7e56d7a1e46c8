package app.base.common.core.feature.booking

import h.a.a.a.a.coupon.CouponState
import java.io.Serializable

/**
 * What the coupon selection needs: the current coupon state and whether the payment is a net
 * payment.
 */
data class SelectBookingStatusParameter(
    val couponState: CouponState,
    val isNetPayment: Boolean
) : Serializable
