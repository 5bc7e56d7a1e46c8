/*
 * Opens the coupon screen through its look intent builder, with push marked as the screen source,
 * when started.
 */
package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import h.a.a.a.a.coupon.ScreenSource
import jp.co.bellavex.elrirel.activity.v4.coupon.CouponActivity

internal class OpenCouponAction(private val activity: Activity) :
    ActivityStarter() {

    override fun start() {
        val intent = CouponActivity.createLookIntent(activity, ScreenSource.PUSH)
        activity.startActivity(intent)
    }
}
