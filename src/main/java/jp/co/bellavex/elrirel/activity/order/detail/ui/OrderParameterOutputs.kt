/*
 * Exposes the view model's order state, mostly as getters onto its LiveData. route is the one
 * value built here. It is recomputed each time selectedCompany changes, picking that company's
 * route from the orderInfo value held at that moment. It is null while no route result is held,
 * and a change of orderInfo alone does not recompute it.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.client.mobile.core.domain.ext.toOrderId
import app.booking.model.CarType
import app.client.mobile.core.domain.usecase.OrderSearchResult
import company.Company
import h.a.a.a.a.coupon.CouponState
import jp.co.elrirel.brooklyn.domain.route.RouteSegment.RouteSegmentDetail

/**
 * The outputs side of [OrderParameterViewModel], kept with the view model it belongs to.
 */
class OrderParameterOutputs(private val viewModel: OrderParameterViewModel) {
    /** The companies, defaults and coupon fetched for the order. */
    val screen: LiveData<OrderSearchResult> get() = viewModel.orderInfo
    val selectedCompany: LiveData<Company> get() = viewModel.selectedCompany
    val carType: LiveData<CarType> get() = viewModel.carType
    /** The coupon chosen for the order. */
    val coupon: LiveData<CouponState> get() = viewModel.bookingStatus
    /** The chosen company's route to the drop-off as the server answered it (null without one). */
    val route: LiveData<RouteSegmentDetail?> = viewModel.selectedCompany.map { viewModel.orderInfo.value?.routeResult?.selectRoute(it.toOrderId()) }
}
