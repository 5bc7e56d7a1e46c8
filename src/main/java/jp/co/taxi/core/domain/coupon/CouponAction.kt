/*
 * The two modes of the coupon list; their lowercase names are the values that toSelectionMode
 * gives the tracker.
 */
package jp.co.taxi.core.domain.coupon

/**
 * What the coupon list is opened for: only to look at the user's coupons, or to select one for an
 * order (the tapped coupon is returned to the caller).
 */
enum class CouponAction {
    LOOK,
    SELECT
}
