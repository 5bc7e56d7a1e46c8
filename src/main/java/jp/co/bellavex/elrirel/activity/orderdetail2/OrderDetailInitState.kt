/*
 * Order screen's starting state; unlike OrderDetailArgument, the company id is a required Long and
 * the car type a CarType, while payment, coupon and fare start as null.
 */
package jp.co.bellavex.elrirel.activity.orderdetail2

import app.location.Address
import app.booking.model.CarType
import h.a.a.a.a.coupon.CouponState
import app.fare.RouteSegment
import payment.display.DisplayPayment
import org.threeten.bp.OffsetDateTime

data class OrderDetailInitState(
    val pickup: Address,
    val dropoff: Address?,
    val bookingDateTime: OffsetDateTime?,
    val companyId: Long,
    val carType: CarType?,
    val payment: DisplayPayment? = null,
    val coupon: CouponState? = null,
    val fareState: RouteSegment? = null
)
