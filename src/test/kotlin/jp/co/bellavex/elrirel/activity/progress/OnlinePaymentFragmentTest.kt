package jp.co.bellavex.elrirel.activity.progress

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.PaymentAddActivity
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
        stopKoin()
    }

    @Test
    fun addedPaymentOpensThePaymentListAndClosesTheWalkThrough() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OnlinePaymentFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        (fragment.requireView() as ViewGroup).getChildAt(0).performClick()
        val addIntent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(PaymentAddActivity::class.java.name, addIntent.component?.className)

        // The add screen accepts a card only once the app's validators pass.
        val add = Robolectric.buildActivity(PaymentAddActivity::class.java, addIntent).setup().get()
        val submit = add.findViewById<Button>(R.id.payment_add_submit)
        add.findViewById<EditText>(R.id.payment_add_card_number).setText("4111111111111111")
        add.findViewById<EditText>(R.id.payment_add_expiration_date).setText("12/39")
        assertTrue(!submit.isEnabled)
        add.findViewById<EditText>(R.id.payment_add_security_code).setText("123")
        submit.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        shadowOf(host).receiveResult(addIntent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        val listIntent = shadowOf(host).nextStartedActivity
        assertEquals(PaymentListActivity::class.java.name, listIntent.component?.className)
        assertTrue(host.isFinishing)

        // A member with no payments yet sees the empty-list notice.
        val list = Robolectric.buildActivity(PaymentListActivity::class.java, listIntent).setup().get()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.none_card_view).visibility)
    }
}
