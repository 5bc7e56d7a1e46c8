/*
 * Immutable result of an order search. It carries the candidate companies, the defaults chosen for
 * them, coupon and route state, and flags about ordering elsewhere.
 */
package app.client.mobile.core.domain.usecase

import company.Company
import app.booking.model.CarType
import h.a.a.a.a.coupon.CouponState
import app.util2.GraphQlId
import jp.co.elrirel.brooklyn.domain.route.RouteSelector

/**
 * defaultCompany, defaultCarType, routeResult and recommendedCompanyId may be null. The lists and
 * flags may not.
 */
data class OrderSearchResult(
    val companies: List<Company>,
    val defaultCompany: Company?,
    val defaultCarType: CarType?,
    val couponState: CouponState,
    val routeResult: RouteSelector?,
    val canOrderOtherCompany: Boolean,
    val existsBookingAvailableCompany: Boolean,
    val recommendedCompanyId: GraphQlId?
) {
    /**
     * Replaces the data-class toString with a "Result(" prefix, keeping the field order of the
     * constructor.
     */
    override fun toString(): String {
        return "Result(companies=" + companies + ", defaultCompany=" + defaultCompany +
            ", defaultCarType=" + defaultCarType + ", couponState=" + couponState +
            ", routeResult=" + routeResult + ", canOrderOtherCompany=" + canOrderOtherCompany +
            ", existsBookingAvailableCompany=" + existsBookingAvailableCompany +
            ", recommendedCompanyId=" + recommendedCompanyId + ")"
    }
}
