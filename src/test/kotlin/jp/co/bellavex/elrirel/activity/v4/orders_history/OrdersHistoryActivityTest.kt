/*
 * Checks the order history screen against the stub server. One test places an order, moves the
 * server clock an hour on, and reads each adapter row's visible section title, empty note or
 * pickup address. The other builds the screen, runs it through a stop and restart, then places an
 * order and calls the swipe-refresh listener to see it appear. Rows are made with adapter.getView,
 * leaving out footer views.
 */
package jp.co.bellavex.elrirel.activity.v4.orders_history

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.co.bellavex.elrirel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import stubs.server.ServerRule
import stubs.server.runUntil
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class OrdersHistoryActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    @Test
    fun aFinishedOrderShowsUnderPastOrders() {
        val token = signInAsNewRider(app, server)
        val orderId = server.placeOrder(token, 35.6812, 139.7671)
        // An hour later the car has long reached the pickup point: the order is finished.
        server.advanceClock(3_600_000)

        val activity = Robolectric.buildActivity(OrdersHistoryActivity::class.java, OrdersHistoryActivity.createIntent(app)).setup().get()
        val list = activity.findViewById<ListView>(R.id.list_view)
        // The list is read only once the adapter is set and the list is visible, both of which
        // come after loading.
        runUntil(10_000) { list.adapter != null && list.visibility == View.VISIBLE }

        val adapter = list.adapter
        // Footers sit at the end of the adapter's count, so subtracting footerViewsCount leaves
        // only section, empty and order rows.
        val rows = (0 until adapter.count - list.footerViewsCount).map { adapter.getView(it, null, list) }
        // Each row becomes the texts of whichever of its three views are visible, joined by a
        // space; a section header gives just its title.
        val texts = rows.map { row ->
            listOf(R.id.section_title, R.id.orders_empty, R.id.pickup_address)
                .map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }
                .joinToString(" ") { it.text }
        }
        // Reserved and dispatching are empty; the order is the one row under past orders.
        assertEquals(listOf("予約中の注文", "注文はありません", "配車中の注文", "注文はありません", "過去の注文"), texts.take(5))
        // Six rows: the five section and empty rows above plus the one finished order.
        assertEquals(6, texts.size)
        assertTrue(texts[5], texts[5].endsWith("から乗車"))
        assertTrue(rows[5].findViewById<TextView>(R.id.ride_datetime).text.startsWith("注文日時 "))
        // The last row is an OrdersHistoryItemLayout, and its getOrderHistory ties it to the
        // placed order id.
        assertEquals(orderId, (rows[5] as OrdersHistoryItemLayout).getOrderHistory()?.orderId)
    }

    @Test
    fun afterAnotherScreenCameAndWentAPullShowsTheNewOrder() {
        val token = signInAsNewRider(app, server)
        val controller = Robolectric.buildActivity(OrdersHistoryActivity::class.java, OrdersHistoryActivity.createIntent(app)).setup()
        val list = controller.get().findViewById<ListView>(R.id.list_view)
        runUntil(10_000) { list.adapter != null && list.visibility == View.VISIBLE }
        // Runs the lifecycle as if another screen had covered this one and left, so the refresh is
        // tested after a restart.
        controller.pause().stop().restart().start().resume()

        val orderId = server.placeOrder(token, 35.6812, 139.7671)
        val refresh = controller.get().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, standing in for a pull.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        // Rows are rebuilt on every try, so the check passes as soon as the refreshed adapter
        // holds the new order.
        val shown = runUntil(10_000) {
            (0 until list.adapter.count - list.footerViewsCount)
                .any { (list.adapter.getView(it, null, list) as? OrdersHistoryItemLayout)?.getOrderHistory()?.orderId == orderId }
        }
        assertTrue(shown)
    }
}
