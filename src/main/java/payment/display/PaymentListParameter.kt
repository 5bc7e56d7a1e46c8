/*
 * Bundles the arguments for opening the payment list; the JVM overloads let Java callers omit
 * trailing defaulted arguments.
 */
package payment.display

import h.a.a.a.a.coupon.CouponState
import app.fare.Fare
import java.io.Serializable

data class PaymentListParameter @JvmOverloads constructor(
    val useScene: UseScene,
    val paymentId: String? = null,
    val isPriority: Boolean = false,
    val couponState: CouponState? = null,
    val preFixedFareState: Fare? = null
) : Serializable
