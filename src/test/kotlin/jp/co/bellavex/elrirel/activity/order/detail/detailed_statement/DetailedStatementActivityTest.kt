/*
 * Checks the fare statement that the order screen opens from its fare row. The screen is built for
 * a freshly signed-in rider and waited on until the server's fare text arrives. The row's click
 * then starts DetailedStatementActivity, which is built from that same intent. The statement's
 * total and distance must equal those parsed from the order screen's text. Its coupon row and its
 * line count follow whether a coupon was applied.
 */
package jp.co.bellavex.elrirel.activity.order.detail.detailed_statement

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.location.Address
import app.location.Coupon
import app.model.CarId
import h.a.a.a.a.coupon.CouponState
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.databinding.FareStatementBinding
import jp.co.bellavex.elrirel.databinding.FragmentOrderParameterBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerRule
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class DetailedStatementActivityTest {

    /**
     * The Robolectric application: the context for intents and string lookups.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A fresh stub server for each test, which sign-in and the fare answers come from.
     */
    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    /**
     * A depth-first search for a shown TextView with exactly this text, or null.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    /** Runs the main looper until the screen shows what the server answered. */
    private fun awaitUntil(done: () -> Boolean) {
        // At most 400 rounds, each giving the looper 50 ms and the other threads 20 ms of real
        // time. That is 20 s of looper time before the AssertionError.
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        throw AssertionError("the order screen did not settle")
    }

    private val tokyoStation = Address(35.6812, 139.7671, name = "東京駅")
    private val tokyoTower = Address(35.6586, 139.7454, name = "東京タワー")

    /** The signed-in order screen from the pickup to the drop-off, once the companies are shown. */
    private fun orderScreen(dropoff: Address?): OrderDetailActivity {
        signInAsNewRider(app, server)
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java,
            OrderDetailActivity.createIntent(app, OrderDetailArgument(tokyoStation, dropoff, null, null, fromDropoff = false))).setup().get()
        // Needs both the parameters fragment and a fare text starting with "迎車料金". That prefix is
        // taken as the sign that the server's fare has arrived.
        awaitUntil { activity.findViewById<View>(R.id.button_booking) != null && activity.parameters.noteText.text.startsWith("迎車料金") }
        return activity
    }

    /**
     * findBinding works from any view in the layout, so the booking button leads to the fragment's
     * binding.
     */
    private val OrderDetailActivity.parameters
        get() = DataBindingUtil.findBinding<FragmentOrderParameterBinding>(findViewById(R.id.button_booking))!!

    /** Taps the fare row and opens the statement the order screen asks for. */
    private fun OrderDetailActivity.openStatement(): DetailedStatementActivity {
        // The note text is the fare row.
        parameters.noteText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Removes and returns the intent the tap started; the class check fails if there was none.
        val next = shadowOf(this).nextStartedActivity
        assertEquals(DetailedStatementActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(DetailedStatementActivity::class.java, next).setup().get()
    }

    /**
     * The statement's binding is found from its lines view.
     */
    private val DetailedStatementActivity.statement
        get() = DataBindingUtil.findBinding<FareStatementBinding>(findViewById(R.id.statement_lines))!!

    @Test
    fun theFareRowOpensTheStatementOfTheServersFareForTheChosenCompany() {
        val order = orderScreen(tokyoTower)
        // The order screen's fare text is the server's, e.g. "迎車料金 300円／概算 1,230円（2.9km）".
        val fareText = order.parameters.noteText.text.toString()
        // Takes the amount after "概算 " together with its 円. For the example text, that is
        // "1,230円", and the distance inside the full-width brackets is "2.9km".
        val fare = Regex("概算 ([0-9,]+円)").find(fareText)!!.groupValues[1]
        val km = Regex("（([0-9.]+km)）").find(fareText)!!.groupValues[1]

        val statement = order.openStatement().statement
        assertEquals(fare, statement.summaryView.titleView.text.toString())
        assertEquals("走行距離 $km", statement.summaryView.subtitleView.text.toString())
        // No coupon: its row is hidden and the statement has one line, the fare.
        assertFalse(statement.summaryView.couponLabelView.isShown)
        // exact_fare formatted with the line count: 1 when there is only the fare.
        assertEquals(app.getString(R.string.exact_fare, 1), statement.footerText.text.toString())
    }

    @Test
    fun theStatementNamesTheChosenCouponAndItsTapCloses() {
        val order = orderScreen(tokyoTower)
        // The container starts the coupon screen. Its result is made by hand, the same way the
        // order-screen test makes it.
        order.parameters.container.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(order).receiveResult(shadowOf(order).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("key_coupon_state",
            CouponState.Applied(Coupon().apply { id = CarId("CP1"); databaseId = "1"; amount = 500 })))
        // The coupon label must show on the order screen before the statement is opened, so the
        // statement is built with it.
        awaitUntil { order.window.decorView.withText("クーポン 500円") != null }

        val activity = order.openStatement()
        val statement = activity.statement
        assertTrue(statement.summaryView.couponLabelView.isShown)
        assertEquals("クーポン 500円", statement.summaryView.couponLabelView.text.toString())
        // Two lines: the fare and the coupon.
        assertEquals(app.getString(R.string.exact_fare, 2), statement.footerText.text.toString())

        // The close button is found by its text and must finish the statement.
        activity.window.decorView.withText(app.getString(R.string.statement_close))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutADropoffTheServerGivesNoFareAndNoStatementOpens() {
        val order = orderScreen(null)
        order.parameters.noteText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no drop-off the tap starts nothing, so nextStartedActivity is null.
        assertNull(shadowOf(order).nextStartedActivity)
    }
}
