package jp.co.bellavex.elrirel.activity.order.detail.ui

import jp.co.bellavex.elrirel.R
import app.booking.model.RouteInfo
import h.a.a.a.a.coupon.CouponState
import app.fare.Discount
import app.image.ResourceProvider

/**
 * The fare statement's texts: the route's fare the server gave, its length, the coupon and the
 * statement's lines.
 */
class CouponLabelHelper {

	private lateinit var detailRepository: RouteInfo
	private lateinit var labelProvider: ResourceProvider

	constructor(detailRepository: RouteInfo, labelProvider: ResourceProvider) {
		this.detailRepository = detailRepository
		this.labelProvider = labelProvider
	}

	val couponLabel: String?
		get() {
			// An empty coupon gives no label. An applied coupon formats its amount into the label
			// string.
			return when (val couponState = detailRepository.coupon) {
				is CouponState.Empty -> null
				is CouponState.Applied -> {
					labelProvider.formatString(R.string.lable_coupon_value, couponState.coupon.amount)
				}
			}
		}

	// The discounts on the route's fare: the route the server prices carries none (the coupon has
	// its own row), so the list is empty and hidden.
	val detailItems: List<Discount>
		get() = emptyList()

	// The fare the server gave for the route.
	val detailTitle: String
		get() {
			val detail = detailRepository.detail
			return detail.label
		}

	val detailSubtitle: String
		get() {
			val detail = detailRepository.detail
			return labelProvider.formatString(R.string.statement_route_distance, detail.distance / 1000)
		}

	// The statement's lines: the fare, the coupon when one is applied, and the discounts.
	val detailCount: Int
		get() = 1 + (if (couponLabel == null) 0 else 1) + detailItems.size
}
