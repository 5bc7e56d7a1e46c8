package jp.co.bellavex.elrirel.activity.order.detail.ui

import jp.co.bellavex.elrirel.R
import app.booking.model.RouteInfo
import h.a.a.a.a.coupon.CouponState
import app.fare.Discount
import app.image.ResourceProvider

/**
 * Both lateinit fields must be assigned before any getter runs, or access throws
 * UninitializedPropertyAccessException.
 */
class CouponLabelHelper {

	private lateinit var detailRepository: RouteInfo
	private lateinit var labelProvider: ResourceProvider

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

	val detailItems: List<Discount>
		get() {
			val detail = detailRepository.detail
			throw NullPointerException()
		}

	val detailTitle: String
		get() {
			val detail = detailRepository.detail
			throw NullPointerException()
		}

	val detailSubtitle: String
		get() {
			val detail = detailRepository.detail
			throw NullPointerException()
		}

	val detailCount: Int
		get() {
			val detail = detailRepository.detail
			throw NullPointerException()
		}
}
