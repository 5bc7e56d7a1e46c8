/*
 * Robolectric tests drive the order detail screen for a signed-in rider against a stub server
 * behind a JUnit rule. await repeatedly advances the main looper and polls a lookup until a view
 * appears or ten seconds pass. withText and withTextContaining search the shown view tree. tap
 * sends a real touch to the window, and rowOf climbs from a text view to its list row.
 * pickBookingTime works the booking dialog's three wheels. The tests reach choices through the
 * screen and the activities it starts, feeding results back by hand. They then check either the
 * order the server stored or the dialog and next screen that a failure leads to.
 */
package jp.co.bellavex.elrirel.activity.order.detail

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.location.Address
import app.location.Coupon
import app.model.CarId
import h.a.a.a.a.coupon.CouponState
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.activity.v4.coupon.CouponActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.v4.payment.PaymentListActivity
import jp.co.bellavex.elrirel.databinding.BookingDatetimeBinding
import jp.co.bellavex.elrirel.databinding.DialogV4ErrorBinding
import jp.co.bellavex.elrirel.activity.v4.order.processing.ErrorDialog
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingActivity
import jp.co.bellavex.elrirel.activity.v4.order.processing.ProcessingHelper
import jp.co.bellavex.elrirel.databinding.FragmentOrderParameterBinding
import jp.co.bellavex.elrirel.fragment.OrderFailureDialogFragment
import org.junit.Assert.assertEquals
import payment.display.PaymentInfo
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import stubs.server.ServerRule
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    /**
     * Each pass moves the looper's clock 50 ms so delayed view-model work can run, then tries the
     * lookup. A miss waits 20 ms of real time. After ten seconds of wall time it fails, printing
     * the decor view.
     */
    private fun Activity.await(what: String, found: () -> View?): View {
        val deadline = System.currentTimeMillis() + 10_000
        var view: View? = null
        while (view == null && System.currentTimeMillis() < deadline) {
            // Advances the main looper's clock too, for the view models' delays.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            view = found()
            if (view == null) Thread.sleep(20)
        }
        // The lookup's view is returned, so callers can chain on what was found, such as tap or
        // rowOf.
        return view ?: throw AssertionError("no $what on " + window.decorView)
    }

    /**
     * The search is depth-first in child order, and the first shown TextView whose whole text
     * matches is returned. Hidden views never match.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    /**
     * This is the same search, except the text only has to appear somewhere in the view's text.
     */
    private fun View.withTextContaining(text: String): TextView? = when {
        this is TextView && this.text.contains(text) && isShown -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withTextContaining(text) }.firstOrNull()
        else -> null
    }

    /** A finger's tap on the middle of the view, dispatched to its window: the view under the finger takes it. */
    private fun View.tap() {
        // The assertion stops taps on views that have no size or whose centre lies below the
        // root's bottom edge.
        val at = IntArray(2).also { getLocationInWindow(it) }
        assertTrue("$this is not on the screen", width > 0 && height > 0 && at[1] + height / 2 < rootView.height)
        val time = SystemClock.uptimeMillis()
        // DOWN and UP go to the same centre point with one timestamp, so the window routes them
        // like a quick tap to whichever view lies under that point.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + width / 2f, at[1] + height / 2f, 0))
        }
        // The click is posted rather than run during ACTION_UP, so the looper is advanced 300 ms
        // to let it and what it starts run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
    }

    /** The row of a picker's list that shows the text. */
    private fun View.rowOf(): View = generateSequence(this) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }

    private fun signedIn(): String = signInAsNewRider(app, server)

    private val tokyoStation = Address(35.6812, 139.7671, name = "東京駅")
    private val tokyoTower = Address(35.6586, 139.7454, name = "東京タワー")

    /**
     * The intent holds the pickup and an optional dropoff, with the other two arguments null and
     * fromDropoff false.
     */
    private fun orderScreen(pickup: Address, dropoff: Address?): OrderDetailActivity =
        Robolectric.buildActivity(OrderDetailActivity::class.java,
            OrderDetailActivity.createIntent(app, OrderDetailArgument(pickup, dropoff, null, null, fromDropoff = false))).setup().get()

    /** The order screen from Tokyo Station to Tokyo Tower, once its first company is shown. */
    private fun orderScreenWithCompany(): OrderDetailActivity = orderScreen(tokyoStation, tokyoTower).also { activity ->
        activity.await("company") { activity.window.decorView.withText("ひかりタクシー") }
    }

    /** Taps the time and turns the picker's wheels to the day (0: today), hour and ten minutes, then confirms. */
    private fun OrderDetailActivity.pickBookingTime(day: Int, hour: Int, tenMinutes: Int) {
        // The title text of the booking row's binding opens the date-time dialog, which is then
        // found by its fragment tag.
        DataBindingUtil.findBinding<FragmentOrderParameterBinding>(findViewById(R.id.button_booking))!!.titleText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = supportFragmentManager.findFragmentByTag("tag-booking-datetime") as DialogFragment
        val picker = DataBindingUtil.findBinding<BookingDatetimeBinding>(dialog.requireView())!!
        // The wheels named hour, minute and second hold the day, the hour and the ten minutes. For
        // example, (1, 10, 3) means tomorrow at 10:30.
        for ((wheel, value) in listOf(picker.hourPicker to day, picker.minutePicker to hour, picker.secondPicker to tenMinutes)) {
            val old = wheel.value
            // Setting the value in code does not notify NumberPicker's listener, so the listener
            // is read by reflection and called with the old and new values as a user's turn would.
            wheel.value = value
            ReflectionHelpers.getField<NumberPicker.OnValueChangeListener>(wheel, "mOnValueChangeListener").onValueChange(wheel, old, value)
        }
        picker.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aBookingWithTheChosenTimeCarTypeCompanyPaymentAndCouponIsPlacedAndTheDispatchWaitIsAskedFor() {
        val token = signedIn()
        val coupon = server.giveCoupon(token, 500, 3)
        val activity = orderScreen(tokyoStation, tokyoTower)
        val root = activity.window.decorView
        // The cheapest company comes first, with its default car type.
        activity.await("company") { root.withText("ひかりタクシー") }
        val parameters = DataBindingUtil.findBinding<FragmentOrderParameterBinding>(root.findViewById(R.id.button_booking))!!
        // The chosen company's row is shown.
        assertEquals(View.VISIBLE, parameters.detailBinding.root.visibility)

        // Tomorrow at 10:30: the companies that take bookings are fetched for that time.
        activity.pickBookingTime(1, 10, 3)
        activity.await("booking time") { root.withTextContaining("10:30") }
        // Changing the time fetches the companies again, so the test waits for the name to come
        // back before opening pickers.
        activity.await("company for the booking") { root.withText("ひかりタクシー") }

        // The rows that show the car type and the company open their pickers.
        root.withText("セダン")!!.tap()
        activity.await("car type") { root.withText("ジャンボタクシー") }.rowOf().performClick()
        // The takeIf waits until the booking button is shown again, which means the picker has
        // closed and the choice is applied.
        activity.await("chosen car type") { root.withText("ジャンボタクシー")?.takeIf { root.findViewById<View>(R.id.button_booking)?.isShown == true } }

        root.withText("ひかりタクシー")!!.tap()
        activity.await("company list") { root.withText("さくら交通") }.rowOf().performClick()
        activity.await("chosen company") { root.withText("さくら交通")?.takeIf { root.findViewById<View>(R.id.button_booking)?.isShown == true } }

        // The payment list for this order: its row under "現金払い" hands back payment in the car.
        val shown = DataBindingUtil.findBinding<FragmentOrderParameterBinding>(root.findViewById(R.id.button_booking))!!
        // The confirm button's label is the string label_cancel.
        assertEquals(app.getString(R.string.label_cancel), shown.confirmButton.text.toString())
        shown.statusText.tap()
        val payments = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentListActivity::class.java.name, payments.component?.className)
        val list = Robolectric.buildActivity(PaymentListActivity::class.java, payments).setup().get()
        list.await("cash row") { list.window.decorView.withText(app.getString(R.string.label_payment_cash_discription)) }.tap()
        // The payment list's own result code and intent are handed back as the order screen's
        // result for that request.
        shadowOf(activity).receiveResult(payments, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        activity.await("payment") { root.withText(app.getString(R.string.order_detail_payment_cash)) }
        // The coupon list, which hands back the chosen coupon.
        shown.container.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val coupons = shadowOf(activity).nextStartedActivity
        assertEquals(CouponActivity::class.java.name, coupons.component?.className)
        // A Coupon built from the server's coupon id stands in for the coupon screen's answer. Its
        // database id is that id without the CP prefix, and its amount matches the 500 given.
        shadowOf(activity).receiveResult(coupons, Activity.RESULT_OK, Intent().putExtra("key_coupon_state",
            CouponState.Applied(Coupon().apply { id = CarId(coupon); databaseId = coupon.removePrefix("CP"); amount = 500 })))
        activity.await("coupon") { root.withText("クーポン 500円") }

        root.findViewById<View>(R.id.button_booking).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The root itself is what is found, but only once the app has some started activity
        // queued, so the wait ends when the screen moves on.
        activity.await("next screen") { root.takeIf { shadowOf(app).peekNextStartedActivity() != null } }

        val next = shadowOf(app).nextStartedActivity
        assertEquals("jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingActivity", next.component?.className)
        val order = server.ordersOf(token).single()
        // The wait started from that intent polls the placed order: its notification is tagged with the order's id.
        Robolectric.buildActivity(OrderProcessingActivity::class.java, next).setup()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is looked up by the order's id as tag together with the helper's
        // notification id.
        assertNotNull(notifications.getNotification(order["id"] as String, ProcessingHelper.NOTIFICATION_ID))
        assertEquals(tokyoStation.latitude, (order["pickup"] as DoubleArray)[0], 1e-9)
        assertEquals(tokyoTower.latitude, (order["dropoff"] as DoubleArray)[0], 1e-9)
        assertEquals("1001", order["companyId"])
        assertEquals("jumbo", order["carType"])
        // The expected time is midnight today in Tokyo, plus one day, at 10:30, in epoch
        // milliseconds. This matches the wheels set to (1, 10, 3).
        assertEquals(OffsetDateTime.now(ZoneId.of("Asia/Tokyo")).truncatedTo(ChronoUnit.DAYS).plusDays(1).withHour(10).withMinute(30).toInstant().toEpochMilli(), order["bookingTime"])
        assertEquals("cash", order["payment"])
        // The server stores the coupon without its CP prefix.
        assertEquals(coupon.removePrefix("CP"), order["couponId"])
    }

    @Test
    fun aBookingTimeOutOfRangeShowsTheServersReasonAndLeadsBackToTheMap() {
        signedIn()
        val activity = orderScreen(tokyoStation, tokyoTower)
        activity.await("company") { activity.window.decorView.withText("ひかりタクシー") }
        // Now in Japan (to the ten minutes): less than 30 minutes ahead.
        val now = OffsetDateTime.now(ZoneId.of("Asia/Tokyo"))
        // Today, this hour and this ten-minute slot: at 14:47 the wheels become (0, 14, 4), or
        // 14:40. That is already past or less than 30 minutes away.
        activity.pickBookingTime(0, now.hour, now.minute / 10)

        val reason = activity.await("error") { ShadowDialog.getLatestDialog()?.window?.decorView?.withTextContaining("30分後から7日後") }
        // Clicking the error dialog's title view is what leads on to the main screen.
        DataBindingUtil.findBinding<DialogV4ErrorBinding>(reason)!!.titleView.performClick()
        activity.await("main screen") { reason.takeIf { shadowOf(app).peekNextStartedActivity() != null } }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun removingTheBookingOrdersForNow() {
        signedIn()
        val activity = orderScreen(tokyoStation, tokyoTower)
        val root = activity.window.decorView
        activity.await("company") { root.withText("ひかりタクシー") }
        activity.pickBookingTime(1, 10, 3)
        activity.await("booking time") { root.withTextContaining("10:30") }
        // The picker's ride-now label removes the booking: the companies for now are fetched again.
        DataBindingUtil.findBinding<FragmentOrderParameterBinding>(root.findViewById(R.id.button_booking))!!.titleText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("tag-booking-datetime") as DialogFragment
        // The dialog's label text clears the booking instead of setting a time.
        DataBindingUtil.findBinding<BookingDatetimeBinding>(dialog.requireView())!!.labelText.performClick()
        activity.await("now") { root.withText(app.getString(R.string.order_detail_now)) }
        activity.await("company for now") { root.withText("ひかりタクシー") }
    }

    @Test
    fun orderingWithNoPaymentChosenOpensThePaymentList() {
        signedIn()
        val activity = orderScreenWithCompany()
        val root = activity.window.decorView
        val shown = DataBindingUtil.findBinding<FragmentOrderParameterBinding>(root.findViewById(R.id.button_booking))!!
        shown.statusText.tap()
        val payments = shadowOf(activity).nextStartedActivity
        // An UnknownPayment handed back leaves the order with no usable payment.
        shadowOf(activity).receiveResult(payments, Activity.RESULT_OK, Intent().putExtra("KEY_OUTPUT_RESULT_PAYMENT", PaymentInfo.UnknownPayment()))

        root.findViewById<View>(R.id.button_booking).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no payment chosen, the order button opens the payment list rather than placing the
        // order.
        assertEquals(PaymentListActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun tappingTheCompanyInfoShowsTheCompany() {
        signedIn()
        val activity = orderScreenWithCompany()
        val root = activity.window.decorView
        // The summary text of the parameters row opens a dialog about the chosen company.
        DataBindingUtil.findBinding<FragmentOrderParameterBinding>(root.findViewById(R.id.button_booking))!!.summaryText.performClick()
        activity.await("company info") { ShadowDialog.getLatestDialog()?.window?.decorView?.withText("ひかりタクシー") }
    }

    @Test
    fun noCompanyNearThePickupSaysSo() {
        signedIn()
        // The pickup is at sea with no dropoff, so no company serves it.
        val activity = orderScreen(Address(30.0, 150.0, name = "太平洋"), null)
        // The fetch step finds no company: the order parameters give way to the not-found dialog.
        activity.await("not found") {
            ShadowDialog.getLatestDialog()?.window?.decorView?.withText(app.getString(R.string.dialog_unavailable_area_message))
        }
    }

    @Test
    fun whenEveryCarAroundIsSentToAnotherOrderTheOrderEndsInNoCar() {
        // Other riders' orders at the pickup take every car around it (at most eight).
        repeat(8) { server.placeOrder(server.issueToken(), tokyoStation.latitude, tokyoStation.longitude) }
        signedIn()
        val activity = orderScreen(tokyoStation, tokyoTower)
        val root = activity.window.decorView
        activity.await("company") { root.withText("ひかりタクシー") }
        root.findViewById<View>(R.id.button_booking).tap()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The order is placed here, and the screen moves on to the dispatch wait.
        activity.await("dispatch wait") { root.takeIf { shadowOf(app).peekNextStartedActivity() != null } }

        val wait = Robolectric.buildActivity(OrderProcessingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Moving the server's clock 11,000 ms forward lets the pending order end without a car.
        server.advanceClock(11_000)
        wait.await("no car") {
            (wait.supportFragmentManager.findFragmentByTag(ErrorDialog.TAG) as? OrderFailureDialogFragment)?.view
                ?.withText("配車できるタクシーが見つかりませんでした")
        }
    }
}
