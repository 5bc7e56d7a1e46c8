package jp.co.taxi.core.domain.tracking

import h.a.a.a.a.coupon.ScreenSource
import jp.co.taxi.core.domain.coupon.CouponAction
import java.util.Locale

/**
 * The page-source value the tracker gets for where the coupon screen was opened from, e.g. "push".
 */
fun ScreenSource.toPageSource(): String = name.lowercase(Locale.ROOT)

/**
 * The selection-mode value the tracker gets for the coupon screen's mode, "look" or "select".
 */
fun CouponAction.toSelectionMode(): String = name.lowercase(Locale.ROOT)
