/*
 * Because the class is Serializable, the Coupon inside Applied must be Serializable as well.
 */
package h.a.a.a.a.coupon

import app.location.Coupon
import java.io.Serializable

/**
 * Coupon choice of an order: none chosen, or one coupon applied.
 */
sealed class CouponState : Serializable {

    object Empty : CouponState()

    data class Applied(val coupon: Coupon) : CouponState()
}
