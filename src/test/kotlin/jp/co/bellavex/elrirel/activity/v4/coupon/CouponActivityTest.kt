/*
 * Checks that the coupon screen lists only the coupons held by the signed-in account. The test
 * signs in a new rider, gives one coupon to that account and one to another token, and opens the
 * activity. It polls until the list has rows and none of them is a loading row, then checks the
 * row count, the amount text and the total label.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import h.a.a.a.a.coupon.ScreenSource
import jp.co.bellavex.elrirel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ServerRule
import stubs.server.runUntil
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class CouponActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    @Test
    fun theCouponsTheAccountHoldsOnTheServerAreListed() {
        val token = signInAsNewRider(app, server)
        server.giveCoupon(token, 500, 30)
        // A coupon under a different token must be left out, so the list should still show only
        // one row.
        server.giveCoupon(server.issueToken(), 900, 30)

        val activity = Robolectric.buildActivity(
            CouponActivity::class.java,
            CouponActivity.createLookIntent(app, ScreenSource.MENU)
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.coupon_recycler_view)
        // The loading row goes once the page is in; the page and that state arrive in separate posts.
        runUntil(10_000) {
            list.childCount != 0 && (0 until list.childCount).none {
                list.getChildViewHolder(list.getChildAt(it)).itemViewType == R.layout.coupon_network_state_item
            }
        }

        // Only this account's coupon, with its amount.
        assertEquals(1, list.childCount)
        // Only text that is actually visible is searched, so a hidden label holding the amount
        // would not pass.
        assertTrue(shownTexts(list.getChildAt(0)).contains(app.getString(R.string.label_coupon_amount, 500)))
        assertEquals(app.getString(R.string.label_total_number_of_coupons, 1),
            activity.findViewById<TextView>(R.id.number_of_coupons).text.toString())
    }

    /**
     * Visibility is checked before descending, so a hidden group hides the text of all its
     * children, and views that are neither text nor groups contribute nothing.
     */
    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
