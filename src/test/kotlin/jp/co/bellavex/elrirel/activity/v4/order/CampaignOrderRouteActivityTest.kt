/*
 * Drives the campaign route screen, which shows a campaign's page in a web view and either places
 * an order for a fixed pickup and dropoff or goes back with it. routeScreen builds the activity
 * from createIntent with the campaign and order below, drains the main looper and takes the data
 * binding from the content view. One test follows the order button through the dispatch-wait
 * screen until the stub server records the order. The other checks the campaign button and the
 * close button's return to the order screen.
 */
package jp.co.bellavex.elrirel.activity.v4.order

import android.os.Looper
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.location.Address
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingActivity
import jp.co.bellavex.elrirel.databinding.ActivityCampaignOrderRouteBinding
import jp.co.elrirel.brooklyn.domain.campaign.DemoTaxiCampaign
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
import java.time.Duration
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class CampaignOrderRouteActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    /**
     * The campaign's company id 1001 and car type jumbo are what the placed order must carry in
     * the first test.
     */
    private val campaign = DemoTaxiCampaign("demo-1", "http://127.0.0.1/campaigns/demo-1", "デモタクシーの案内",
        "http://127.0.0.1/campaigns/demo-1/guide", "http://127.0.0.1/campaigns/demo-1/terms", 1001, "jumbo")
    /**
     * The dropoff is non-null here, which the dropoff latitude check later relies on with !!.
     */
    private val order = OrderDetailArgument(Address(35.6812, 139.7671, name = "東京駅"), Address(35.6586, 139.7454, name = "東京タワー"),
        null, null, fromDropoff = false)

    private fun routeScreen(): Pair<CampaignOrderRouteActivity, ActivityCampaignOrderRouteBinding> {
        val activity = Robolectric.buildActivity(CampaignOrderRouteActivity::class.java,
            CampaignOrderRouteActivity.createIntent(app, campaign, order)).setup().get()
        // Drains posted work so the web view has loaded and the binding values are set before the
        // tests read them.
        shadowOf(Looper.getMainLooper()).idle()
        // The binding is taken from the first child of android.R.id.content, the layout root the
        // activity set; a null binding fails here at once through !!.
        return activity to DataBindingUtil.getBinding(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!
    }

    @Test
    fun theCampaignsPageShowsAndItsOrderIsPlacedByTheDispatchWaitWithTheCampaignsCompanyAndCarType() {
        // A signed-in rider is needed for the order to be placed, and the token is how the
        // server's orders are looked up afterwards.
        val token = signInAsNewRider(app, server)
        val (activity, binding) = routeScreen()
        assertEquals(campaign.chanceUrl, shadowOf(binding.webView).lastLoadedUrl)
        assertEquals("デモタクシーの案内", binding.chanceButton.text.toString())

        binding.orderButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderProcessingActivity::class.java.name, next.component?.className)
        // The route screen finishes itself once it hands the order to the dispatch wait.
        assertTrue(activity.isFinishing)
        // The dispatch wait places the order once its cancel countdown runs out.
        val waiting = Robolectric.buildActivity(OrderProcessingActivity::class.java, next).setup().get()
        var placed = server.ordersOf(token)
        // At most 60 rounds, each moving the main looper clock 500 ms and sleeping 20 ms for
        // background work: up to 30 s of looper time for the countdown to run out and the order to
        // reach the server.
        for (i in 0 until 60) {
            if (placed.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
            placed = server.ordersOf(token)
        }
        // The countdown counted down the seconds left: its last tick said one second.
        assertEquals("1秒後に注文を送ります（タップで取り消し）", waiting.findViewById<TextView>(R.id.order_cancel_remaining_text).text.toString())
        // single() fails if no order, or more than one, was placed.
        val placedOrder = placed.single()
        assertEquals("1001", placedOrder["companyId"])
        assertEquals("jumbo", placedOrder["carType"])
        // The server keeps positions as a DoubleArray whose index 0 is compared with latitude,
        // allowing 1e-9 of error.
        assertEquals(order.pickup.latitude, (placedOrder["pickup"] as DoubleArray)[0], 1e-9)
        assertEquals(order.dropoff!!.latitude, (placedOrder["dropoff"] as DoubleArray)[0], 1e-9)
    }

    @Test
    fun theCampaignButtonOpensItsPageAndCloseGoesBackToTheOrderScreenWithTheSameOrder() {
        val (activity, binding) = routeScreen()
        binding.chanceButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The campaign button's start carries the campaign's button source in extra_url.
        assertEquals(campaign.chanceButtonSource, shadowOf(activity).nextStartedActivity.getStringExtra("extra_url"))

        binding.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, next.component?.className)
        // assertEquals compares with equals, so the argument read back under key-arguments must
        // equal the one the screen was opened with.
        assertEquals(order, next.getSerializableExtra("key-arguments"))
        assertTrue(activity.isFinishing)
    }
}
