/*
 * Carries an order's addresses, car type, display payment, coupon state, visit state, round-trip
 * flag and fare type as one Serializable value, and every field may be null.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import java.io.Serializable
import app.location.Address
import h.a.a.a.c.c.booking.VisitState
import app.booking.model.CarType
import h.a.a.a.a.coupon.CouponState
import app.fare.FareType
import payment.display.DisplayPayment

class OrderDetailArgs(
	val routeInfo: Address?,
	val secondaryRouteInfo: Address?,
	val fareInfo: CarType?,
	val discount: DisplayPayment?,
	val coupon: CouponState?,
	val paymentInfo: VisitState?,
	val roundTrip: Boolean?,
	val payment: FareType?,
) : Serializable
