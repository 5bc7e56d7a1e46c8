/*
 * Serializable pairing of a coupon state with a route segment detail, compared by identity.
 */
package app.booking.model

import h.a.a.a.a.coupon.CouponState
import java.io.Serializable
import jp.co.elrirel.brooklyn.domain.route.RouteSegment

class RouteInfo(
    val coupon: CouponState,
    val detail: RouteSegment.RouteSegmentDetail
) : Serializable
