/*
 * Drives OrderResultActivity through the life of one order, using the server from ServerRule. Each
 * test calls placeOrder to sign in a new rider and place an order. It then moves the server clock
 * so the order reaches the stage under test, either before or while the screen is open. The tests
 * read the screen's header, fare and dialogs, and tap buttons. Every wait goes through runUntil
 * with a limit of 10_000, and dialogs are looked up by their fragment tags.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.DialogFragment
import app.order.model.DestinationType
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.driverMessage.DriverMessageActivity
import jp.co.bellavex.elrirel.activity.order.orderresult.DropoffDisplayActivity
import jp.co.bellavex.elrirel.activity.order.orderresult.RideTicketActivity
import jp.co.bellavex.elrirel.fragment.dialog.ImmediateCancelDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ServerRule
import stubs.server.runUntil
import stubs.server.signInAsNewRider

/** The order result screen against the stand-in server: the order as the server moves it on. */
@RunWith(RobolectricTestRunner::class)
class OrderResultActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    /**
     * A getter rather than a stored value, so each use reads whatever server the rule holds for
     * the running test.
     */
    private val server get() = serverRule.server

    @Test
    fun showsTheCarComingAndItsStatusAsTheServerMovesTheOrder() {
        val orderId = placeOrder()
        // The clock moves 15_000 ahead before the screen opens. Which title in coming shows
        // depends on how far the server has taken the car, so either one passes.
        server.advanceClock(15_000)
        val screen = open(orderId)
        val coming = listOf("配車が決まりました", "まもなく到着します")
        // runUntil only polls. The assert repeats the check and passes the title as its message,
        // so a timeout reports the title that was actually showing.
        runUntil(10_000) { text(screen, R.id.header_title) in coming }
        assertTrue(text(screen, R.id.header_title), text(screen, R.id.header_title) in coming)
        // distance takes the first "<digits>m" in the message: "350m" gives 350. A message with no
        // metres gives Int.MAX_VALUE.
        val before = distance(text(screen, R.id.header_message))
        assertTrue(text(screen, R.id.vehicle_number).isNotEmpty())

        // After another 20_000 on the server clock, the status button is tapped. The later
        // distance must be strictly below the one read before.
        server.advanceClock(20_000)
        screen.findViewById<Button>(R.id.header_status_button).performClick()
        runUntil(10_000) { distance(text(screen, R.id.header_message)) < before }
        assertTrue(distance(text(screen, R.id.header_message)) < before)
    }

    @Test
    fun cancelWithTheFeeTheServerCharges() {
        val orderId = placeOrder()
        // Past the free two minutes after the car was sent.
        server.advanceClock(10_000 + 3 * 60_000)
        // The controller is built here and only its activity is used.
        val controller = controller(orderId)
        val screen = controller.get()
        // The cancel-fee message must be visible before the cancel tap, so the confirmation opens
        // on a screen that already shows the fee.
        runUntil(10_000) { screen.findViewById<View>(R.id.message_cancel_fee).visibility == View.VISIBLE }
        screen.findViewById<Button>(R.id.cancel_order_by_app).performClick()

        // dialog waits until the tagged fragment has created its Dialog. The cast throws if the
        // result is null or not an AlertDialog.
        val confirm = dialog(screen, "tag_cancel_order") as AlertDialog
        // startsWith because the fee line is followed by more text. The clock was moved 10_000 +
        // 180_000 = 190_000 ahead to reach this fee.
        assertTrue(text(confirm, android.R.id.message).startsWith("キャンセル料 500円"))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main looper so the reasons fragment is added before the lookup. single() fails
        // on zero matches or on more than one.
        idle()
        val reasons = screen.supportFragmentManager.fragments.filterIsInstance<ImmediateCancelDialogFragment>().single()
        reasons.requireView().findViewById<View>(R.id.another_car_btn).performClick()

        runUntil(10_000) { text(screen, R.id.header_title) == "キャンセルしました" }
        assertEquals("キャンセルしました", text(screen, R.id.header_title))
        // After the cancel, a second dialog tagged tag_booking_cancel_order must also appear.
        assertNotNull(dialog(screen, "tag_booking_cancel_order"))
    }

    @Test
    fun cancelWhileSearchingIsFree() {
        val screen = open(placeOrder())
        // With no clock advance, the order is still at the stage this title shows.
        runUntil(10_000) { text(screen, R.id.header_title) == "配車中" }
        screen.findViewById<Button>(R.id.cancel_order_by_app).performClick()

        val confirm = dialog(screen, "tag_cancel_order") as AlertDialog
        // An exact match, unlike the startsWith in the fee case: the free-cancel message has no
        // extra text.
        assertEquals("配車をキャンセルしますか？キャンセル料はかかりません。", text(confirm, android.R.id.message))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // timeout_btn here and another_car_btn in the fee test both lead to the same cancelled
        // title.
        screen.supportFragmentManager.fragments.filterIsInstance<ImmediateCancelDialogFragment>().single()
            .requireView().findViewById<View>(R.id.timeout_btn).performClick()
        runUntil(10_000) { text(screen, R.id.header_title) == "キャンセルしました" }
        assertEquals("キャンセルしました", text(screen, R.id.header_title))
    }

    @Test
    fun aFinishedRideAsksForTheRatingAndTheServerKeepsIt() {
        val orderId = placeOrder()
        // 3 * 3600_000L = 10_800_000, kept Long by the L suffix. This moves the order far enough
        // for the screen to show the finished-ride title.
        server.advanceClock(3 * 3600_000L)
        val screen = open(orderId)
        runUntil(10_000) { text(screen, R.id.header_title) == "ご乗車ありがとうございました" }
        // The fare must start with a non-zero digit, continue with digits or commas, and end in 円.
        // For example "1,200円" passes and "0円" fails.
        assertTrue(text(screen, R.id.fare_amount), text(screen, R.id.fare_amount).matches(Regex("[1-9][0-9,]*円")))

        // The !! fails the test if the review dialog never appears within the wait.
        val rating = dialog(screen, "tag_driver_review")!!.findViewById<AppCompatRatingBar>(R.id.rating_bar)
        rating.rating = 4f
        rating.rootView.findViewById<View>(R.id.positive_btn).performClick()
        // ratingOf stays null until the server has received the rating. The 4f set on the bar
        // comes back as the Int 4.
        runUntil(10_000) { server.ratingOf(orderId) != null }
        assertEquals(4, server.ratingOf(orderId))
    }

    @Test
    fun fromTheResultTheDropoffCardRideTicketAndDriverMessagesOpen() {
        val orderId = placeOrder()
        server.advanceClock(15_000)
        val screen = open(orderId)
        runUntil(10_000) { screen.findViewById<View>(R.id.dropoff_bar_layout).visibility == View.VISIBLE }
        screen.findViewById<Button>(R.id.show_dropoff_button).performClick()
        // nextStartedActivity removes the oldest recorded start, so each assert uses up exactly
        // the start from the tap just before it.
        assertEquals(DropoffDisplayActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.findViewById<View>(R.id.driver_message_view).performClick()
        assertEquals(DriverMessageActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // Moving the clock to the finished ride changes the same button's text to the ticket
        // label. After that, the button starts RideTicketActivity instead of
        // DropoffDisplayActivity.
        server.advanceClock(3 * 3600_000L)
        screen.findViewById<Button>(R.id.header_status_button).performClick()
        runUntil(10_000) { text(screen, R.id.show_dropoff_button) == "乗車券を表示" }
        screen.findViewById<Button>(R.id.show_dropoff_button).performClick()
        assertEquals(RideTicketActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnknownOrderShowsTheServersError() {
        // The order is placed only so that a rider is signed in. The screen then opens with an id
        // that is not this order's.
        placeOrder()
        val screen = open("999999")
        runUntil(10_000) { screen.supportFragmentManager.fragments.any { it is DialogFragment } }
        assertTrue(screen.supportFragmentManager.fragments.any { it is DialogFragment })
        // The header stays empty, because no order data reached it.
        assertEquals("", text(screen, R.id.header_title))
    }

    private fun placeOrder(): String {
        val token = signInAsNewRider(app, server)
        // Returns the order id that server.placeOrder gives for the new rider's token, at fixed
        // coordinates.
        return server.placeOrder(token, 35.6812, 139.7671)
    }

    /**
     * setup() takes the activity through create, start and resume, so views exist as soon as this
     * returns.
     */
    private fun controller(orderId: String): ActivityController<OrderResultActivity> =
        Robolectric.buildActivity(OrderResultActivity::class.java,
            OrderResultActivity.createIntent(app, orderId, DestinationType.ORDER)).setup()

    private fun open(orderId: String) = controller(orderId).get()

    /**
     * Returns null if no fragment with the tag has a Dialog within the wait.
     */
    private fun dialog(screen: OrderResultActivity, tag: String): Dialog? {
        runUntil(10_000) { (screen.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog != null }
        return (screen.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog
    }

    private fun text(screen: OrderResultActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    private fun distance(message: String) = Regex("([0-9]+)m").find(message)?.groupValues?.get(1)?.toInt() ?: Int.MAX_VALUE

    /**
     * Runs every task already queued on the main looper before returning.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
