/*
 * Hosts OnlinePaymentFragment in a plain FragmentActivity and taps the fragment's first child.
 * That tap must start RegisterCreditCardActivity for a result. The test answers that start with
 * RESULT_OK and checks that the host then starts PaymentListActivity and finishes. It ends by
 * opening that list for a rider with no cards, where the empty-list notice shows.
 */
package jp.co.bellavex.elrirel.activity.progress

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.creditcard.RegisterCreditCardActivity
import jp.co.bellavex.elrirel.activity.v4.payment.PaymentListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnlinePaymentFragmentTest {

    @After
    fun stop() {
        // Koin keeps one global context per process. Stopping it after each test lets the next
        // test's application start it again.
        stopKoin()
    }

    @Test
    fun addedPaymentOpensThePaymentListAndClosesTheWalkThrough() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OnlinePaymentFragment.newInstance()
        // commitNow adds the fragment synchronously, so requireView works right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        (fragment.requireView() as ViewGroup).getChildAt(0).performClick()
        // nextStartedActivityForResult shows the tap started the card screen for a result. Its
        // intent is also what receiveResult needs to match the answer.
        val addIntent = shadowOf(host).nextStartedActivityForResult.intent
        // The card screen registers the card (RegisterCreditCardActivityTest) and answers RESULT_OK.
        assertEquals(RegisterCreditCardActivity::class.java.name, addIntent.component?.className)

        // Delivers RESULT_OK with no data to the host, as if the card screen had returned.
        shadowOf(host).receiveResult(addIntent, Activity.RESULT_OK, null)
        val listIntent = shadowOf(host).nextStartedActivity
        assertEquals(PaymentListActivity::class.java.name, listIntent.component?.className)
        // Besides starting the list, the host must finish itself.
        assertTrue(host.isFinishing)

        // A member with no payments yet sees the empty-list notice.
        val list = Robolectric.buildActivity(PaymentListActivity::class.java, listIntent).setup().get()
        // No cards are registered, so the list shows none_card_view.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.none_card_view).visibility)
    }
}
