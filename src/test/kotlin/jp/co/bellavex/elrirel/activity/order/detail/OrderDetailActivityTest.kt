package jp.co.bellavex.elrirel.activity.order.detail

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.account.PrefsHelper
import app.location.Address
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingActivity
import jp.co.bellavex.elrirel.activity.v4.order.processing.ProcessingHelper
import jp.co.bellavex.elrirel.databinding.FragmentOrderParameterBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.OffsetDateTime
import stubs.server.ServerRule

@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    private fun Activity.await(what: String, found: () -> View?): View {
        val deadline = System.currentTimeMillis() + 10_000
        var view: View? = null
        while (view == null && System.currentTimeMillis() < deadline) {
            // Advances the main looper's clock too, for the view models' delays.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            view = found()
            if (view == null) Thread.sleep(20)
        }
        return view ?: throw AssertionError("no $what on " + window.decorView)
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    /** The row of a picker's list that shows the text. */
    private fun View.rowOf(): View = generateSequence(this) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }

    @Test
    fun aBookingWithTheChosenCarTypeAndCompanyIsPlacedAndTheDispatchWaitIsAskedFor() {
        val token = server.issueToken()
        PrefsHelper.getUserPreferences(app)!!.edit().putString("api_token", token).commit()
        val pickup = Address(35.6812, 139.7671, name = "東京駅")
        val dropoff = Address(35.6586, 139.7454, name = "東京タワー")
        val time = OffsetDateTime.now().plusHours(3)
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java,
            OrderDetailActivity.createIntent(app, OrderDetailArgument(pickup, dropoff, time, null, fromDropoff = false))).setup().get()
        val root = activity.window.decorView
        // The cheapest company that takes bookings comes first, with its default car type.
        activity.await("company") { root.withText("ひかりタクシー") }
        val parameters = DataBindingUtil.findBinding<FragmentOrderParameterBinding>(root.findViewById(R.id.button_booking))!!

        parameters.headerBinding.container.performClick()
        activity.await("car type") { root.withText("ジャンボタクシー") }.rowOf().performClick()
        activity.await("chosen car type") { root.withText("ジャンボタクシー")?.takeIf { root.findViewById<View>(R.id.button_booking)?.isShown == true } }

        parameters.headerBinding.footerLayout.performClick()
        activity.await("company list") { root.withText("さくら交通") }.rowOf().performClick()
        activity.await("chosen company") { root.withText("さくら交通")?.takeIf { root.findViewById<View>(R.id.button_booking)?.isShown == true } }

        root.findViewById<View>(R.id.button_booking).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.await("next screen") { root.takeIf { shadowOf(app).peekNextStartedActivity() != null } }

        val next = shadowOf(app).nextStartedActivity
        assertEquals("jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingActivity", next.component?.className)
        val order = server.ordersOf(token).single()
        // The wait started from that intent polls the placed order: its notification is tagged with the order's id.
        Robolectric.buildActivity(OrderProcessingActivity::class.java, next).setup()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertNotNull(notifications.getNotification(order["id"] as String, ProcessingHelper.NOTIFICATION_ID))
        assertEquals(pickup.latitude, (order["pickup"] as DoubleArray)[0], 1e-9)
        assertEquals(dropoff.latitude, (order["dropoff"] as DoubleArray)[0], 1e-9)
        assertEquals("1001", order["companyId"])
        assertEquals("jumbo", order["carType"])
        assertEquals("cash", order["payment"])
    }
}
