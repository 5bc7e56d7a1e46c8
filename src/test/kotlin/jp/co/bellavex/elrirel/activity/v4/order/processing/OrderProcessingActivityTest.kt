/*
 * Exercises the dispatch-wait screen against the stub server. waitFor signs in a new rider, places
 * an order at a point (or takes a given id) and opens the screen with the finding-order intent.
 * The tests move the server's clock with advanceClock, then run due polls on the main looper with
 * nextPoll and use await until the screen shows the expected text or dialog, or finishes. Cancels
 * go through the back press and the cancel-reason dialog, and the recorded order is then read
 * straight from the API with status.
 */
package jp.co.bellavex.elrirel.activity.v4.order.processing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.fragment.LoadingFailedFragment
import jp.co.bellavex.elrirel.fragment.OrderFailureDialogFragment
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import jp.co.bellavex.elrirel.service.NotificationCancelService
import jp.co.elrirel.brooklyn.repository.model.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerRule
import stubs.server.await
import java.time.Duration
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class OrderProcessingActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server
    /**
     * Set by each waitFor call; being lateinit, reading it before then throws.
     */
    private lateinit var token: String

    /** Signs in, places an order at the point on the server and opens the wait for it as the order screen does. */
    private fun waitFor(lat: Double, lng: Double, orderId: String? = null): Pair<String, OrderProcessingActivity> {
        token = signInAsNewRider(app, server)
        // When orderId is given no order is placed, so the screen waits on an id the server may
        // not know, as the last test needs.
        val id = orderId ?: server.placeOrder(token, lat, lng)
        val intent = OrderProcessingActivity.createFindingOrderIntent(app, id, false, Location(lat, lng), null)
        return id to Robolectric.buildActivity(OrderProcessingActivity::class.java, intent).setup().get()
    }

    /**
     * True when this view or any descendant is a shown TextView with exactly this text; the
     * isShown check keeps hidden text from matching.
     */
    private fun View.shows(text: String): Boolean = when {
        this is TextView && this.text.toString() == text && isShown -> true
        this is ViewGroup -> (0 until childCount).any { getChildAt(it).shows(text) }
        else -> false
    }

    /** Runs the poll that is due after the last answer (the first answer may still be on its way when the clock moves). */
    private fun nextPoll() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OrderProcessingViewModel.POLL_MILLIS))

    /**
     * Reads the order directly from the API in a blocking call, apart from the screen, to check
     * what the server recorded.
     */
    private fun status(orderId: String) = runBlocking { EmptyCarApi.create(app).createService(OrderProcessingApi::class.java).fetchOrder(orderId) }

    private fun cancelWithReason(activity: OrderProcessingActivity) {
        // The back press is what leads to the cancel-reason dialog awaited next.
        activity.onBackPressed()
        val reasons = await("cancel reason dialog") { activity.supportFragmentManager.findFragmentByTag("tag_cancel_reason") as DialogFragment? }
        // Clicking the reason view with id timeout_btn sends the cancel on; callers then await its
        // outcome.
        reasons.requireView().findViewById<View>(R.id.timeout_btn).performClick()
    }

    @Test
    fun aCarFoundAsksForTheOrderResult() {
        val (id, activity) = waitFor(35.6812, 139.7671)
        val root = activity.window.decorView
        // The searching text is awaited before the clock moves, so the first state is seen before
        // the server's answer changes.
        await("searching") { root.takeIf { it.shows("タクシーを探しています") } }

        // Moves the server 11 000 ms on, past the car being sent ten seconds in.
        server.advanceClock(11_000)
        // Each await round runs a due poll first, so the screen keeps fetching the new server
        // state until it shows the found text.
        await("car found") { nextPoll(); root.takeIf { it.shows("タクシーが見つかりました") } }
        // A further 300 ms of looper time lets the screen's delayed move to the order result run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        val next = shadowOf(app).nextStartedActivity
        // The result screen is named by a string, so renaming that class means changing this line
        // too.
        assertEquals("jp.co.bellavex.elrirel.activity.orderdetail.OrderResultActivity", next.component?.className)
        assertEquals(id, next.getStringExtra("key_order_Id"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noCarFoundShowsTheFailureDialogAndLeaves() {
        // Far out at sea no car is around.
        val (_, activity) = waitFor(30.0, 135.0)
        await("searching") { activity.window.decorView.takeIf { it.shows("タクシーを探しています") } }

        // The same 11 000 ms as the found case; here the answer is that no car was found.
        server.advanceClock(11_000)
        val failure = await("failure dialog") {
            nextPoll()
            // as? gives null until the dialog is attached, which keeps await waiting.
            activity.supportFragmentManager.findFragmentByTag(ErrorDialog.TAG) as? OrderFailureDialogFragment
        }
        assertTrue(failure.requireView().shows("配車できるタクシーが見つかりませんでした"))
        // The click on the dialog's bottom button area closes it, and the screen with it.
        failure.requireView().findViewById<View>(R.id.bottom_button_area).performClick()
        await("closed") { activity.takeIf { it.isFinishing } }
    }

    @Test
    fun aCancelWhileSearchingIsFreeAndRemovesTheNotification() {
        val (id, activity) = waitFor(35.6812, 139.7671)
        cancelWithReason(activity)
        await("closed") { activity.takeIf { it.isFinishing } }

        val state = status(id)
        assertEquals("CANCELED", state.status)
        // A cancel before any car was sent costs nothing.
        assertEquals(0, state.cancelFee)
        // The cancel also starts NotificationCancelService with the order id as the notification
        // tag.
        val removal = shadowOf(app).nextStartedService
        assertEquals(NotificationCancelService::class.java.name, removal.component?.className)
        assertEquals(id, removal.getStringExtra("extra_notification_tag"))
    }

    @Test
    fun aCancelLongAfterTheCarWasSentShowsTheFee() {
        val (id, activity) = waitFor(35.6812, 139.7671)
        await("searching") { activity.window.decorView.takeIf { it.shows("タクシーを探しています") } }
        // The car was sent ten seconds in; the free two minutes after it are over.
        server.advanceClock(11_000 + 121_000)
        cancelWithReason(activity)

        // Past the free window the cancel shows the fee dialog instead of closing the screen at
        // once.
        val fee = await("fee dialog") { activity.supportFragmentManager.findFragmentByTag("tag_cancellation_fee") as DialogFragment? }
        assertEquals(500, status(id).cancelFee)
        assertTrue(fee.requireView().shows("タクシーが決まりました"))
        // Dismissing the fee dialog is what starts the main map screen awaited next.
        fee.dismiss()
        val next = await("the map") { shadowOf(app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }

    @Test
    fun anUnknownOrderShowsTheLoadingFailure() {
        // The test treats this id as unknown to the server, so loading the order fails and the
        // loading-failure fragment fills the error container.
        val (_, activity) = waitFor(35.6812, 139.7671, orderId = "999999")
        await("loading failure") {
            activity.supportFragmentManager.findFragmentById(R.id.error_dialog_container) as? LoadingFailedFragment
        }
    }
}
