/*
 * Holds a logo loader for one coupon item layout, created lazily from its context.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import jp.co.bellavex.elrirel.util.CompanyLogoLoader

internal class CouponItemViewFactory(
    private val itemLayout: CouponItemLayout
) {

    val imagePathBuilder: CompanyLogoLoader by lazy { CompanyLogoLoader(itemLayout.context) }
}
