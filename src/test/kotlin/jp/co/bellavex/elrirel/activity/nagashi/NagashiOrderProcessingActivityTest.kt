/*
 * Tests the street-hail processing screen as the scanner starts it. A scanned code is paid with a
 * wallet order id issued by IssueNewOrderIdUseCase from Koin. The screen either completes the
 * order and starts the completed screen, or shows an error dialog for an unreadable code. A rider
 * is signed in before each test, and the token is kept to read the server's wallet orders. The
 * completed screen then loads the taxi company and links to the order result screen.
 */
package jp.co.bellavex.elrirel.activity.nagashi

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.order.model.DestinationType
import com.google.android.m4b.maps.model.LatLng
import core.app.shared.base.domain.payment.usecase.IssueNewOrderIdUseCase
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.nagashi.completed.NagashiOrderCompletedActivity
import jp.co.bellavex.elrirel.activity.nagashi.processing.NagashiOrderProcessingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shared.core.base.app.data.entity.netpay.order.PaymentData
import java.time.Duration
import stubs.server.runUntil
import stubs.server.signInAsNewRider

/** Street hail: the taxi's scanned code paid with the wallet, the finished order's taxi, and a code the server cannot read. */
@RunWith(RobolectricTestRunner::class)
class NagashiOrderProcessingActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = stubs.server.ServerRule()
    private lateinit var token: String

    @Before
    fun signIn() {
        token = signInAsNewRider(app, serverRule.server)
    }

    /** The processing screen as the scanner hands it the code, paid with the wallet's order id from its web sign-in. */
    private fun scanned(code: String) = Robolectric.buildActivity(NagashiOrderProcessingActivity::class.java,
        NagashiOrderProcessingActivity.createIntent(app, code, null, null,
            PaymentData(null, GlobalContext.get().get<IssueNewOrderIdUseCase>().assemble().blockingGet()),
            LatLng(35.681, 139.767), null)).setup()

    @Test
    fun aScannedTaxiIsPaidAndItsCompanyShown() {
        // The server order below must record 1002 and 815 from this code as the company id and car
        // number.
        val screen = scanned("ELRIREL-TAXI:1002:815")
        val processing = screen.get()
        // Waits up to 15 seconds for the completion message. The looper is then advanced two
        // seconds so a delayed start of the completed screen can run.
        runUntil(15_000) { processing.findViewById<TextView>(R.id.message).text == app.getString(R.string.message_wallet_order_completed) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val order = serverRule.server.walletOrdersOf(token).single()
        assertEquals("1002", order["companyId"])
        assertEquals("815", order["carNumber"])
        val completedIntent = shadowOf(processing).nextStartedActivity
        // The completed screen receives the server's order id under "order_database_id".
        assertEquals(order["id"], completedIntent.getStringExtra("order_database_id"))
        assertTrue(processing.isFinishing)
        // The processing screen is torn down before the next screen is built.
        screen.pause().stop().destroy()

        val completed = Robolectric.buildActivity(NagashiOrderCompletedActivity::class.java, completedIntent).setup().get()
        val company = completed.findViewById<TextView>(R.id.company_value)
        // The company name is filled in asynchronously after the screen loads the order.
        runUntil(15_000) { company.text.isNotEmpty() }
        assertEquals("あおば自動車", company.text.toString())

        completed.findViewById<Button>(R.id.button_view_order_list).performClick()
        val result = shadowOf(completed).nextStartedActivity
        assertEquals("jp.co.bellavex.elrirel.activity.orderdetail.OrderResultActivity", result.component!!.className)
        assertEquals(order["id"], result.getStringExtra("key_order_Id"))
        // The result screen is told the order came by the wallet route.
        assertEquals(DestinationType.JTX_WALLET, result.getSerializableExtra("key_order_result_route"))
    }

    @Test
    fun anUnreadableCodeIsRefusedAndClosingTheErrorEndsTheScreen() {
        val processing = scanned("https://example.com/not-a-taxi").get()
        // The refusal appears as a dialog under this tag.
        runUntil(15_000) { processing.supportFragmentManager.findFragmentByTag("japan_taxi_wallet_tag") != null }

        // No wallet order is recorded on the server for an unreadable code.
        assertTrue(serverRule.server.walletOrdersOf(token).isEmpty())
        (processing.supportFragmentManager.findFragmentByTag("japan_taxi_wallet_tag") as DialogFragment).dismiss()
        // Idling after the dismissal lets the screen react to it, ending with RESULT_CANCELED.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(processing.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(processing).resultCode)
    }
}
