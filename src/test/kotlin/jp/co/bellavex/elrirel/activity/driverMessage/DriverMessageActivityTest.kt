/*
 * Robolectric tests cover the screen that lists a driver's messages for an order, with a stub
 * server behind a JUnit rule. placeOrder signs in a new rider and places an order, and the server
 * is seeded with messages for that order. openMessages starts the screen for the order and waits
 * until its list has an adapter. messages binds every adapter position into a fresh holder and
 * reads back the shown text. The tests compare that text, the buttons' effects and what the server
 * records as sent.
 */
package jp.co.bellavex.elrirel.activity.driverMessage

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.model.CarId
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.viewmodel.TriggerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerRule
import stubs.server.runUntil
import stubs.server.signInAsNewRider

@RunWith(RobolectricTestRunner::class)
class DriverMessageActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    @Test
    fun listsTheOrdersTwoMessagesAndItsButtonsSayWhatTheyDo() {
        val orderId = placeOrder()
        server.putDriverMessage(orderId, "少し遅れます")
        server.putDriverMessage(orderId, "正面玄関で待っています")

        val list = openMessages(orderId)
        // The list keeps the order in which the server was given the messages.
        assertEquals(listOf("少し遅れます", "正面玄関で待っています"), messages(list))

        // The first button opens the map and sends nothing; the second sends the message in the middle.
        val screen = list.parent as ViewGroup
        // The buttons are found by child position in the list's parent, so the screen layout's
        // child order fixes indexes 4 and 7.
        val (toMap, send) = listOf(screen.getChildAt(4) as Button, screen.getChildAt(7) as Button)
        assertEquals(listOf("地図に戻る", "このメッセージを送る"), listOf(toMap.text.toString(), send.text.toString()))
        toMap.performClick()
        // nextStartedActivity takes the started intent off the queue, so a later check does not
        // see it again.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(emptyList<String>(), server.sentDriverMessages(orderId))

        send.performClick()
        // Child 1 of the same parent is the status line that reports a sent message.
        val status = screen.getChildAt(1) as TextView
        runUntil(10_000) { status.text.toString() == "乗務員にメッセージを送信しました" }
        assertEquals("乗務員にメッセージを送信しました", status.text.toString())
        // Exactly one message reached the server from the send button.
        assertEquals(listOf("少し遅れます"), server.sentDriverMessages(orderId))
        // The send button is disabled once the message has gone, so it cannot send twice.
        assertFalse(send.isEnabled)
    }

    @Test
    fun anOrderWithoutMessagesListsNone() {
        val list = openMessages(placeOrder())
        assertEquals(emptyList<String>(), messages(list))
    }

    @Test
    fun reloadingTheMessagesListsThemOnceMore() {
        val orderId = placeOrder()
        val list = openMessages(orderId)
        // The message is added after the first load, which found none, so only a reload can show
        // it.
        server.putDriverMessage(orderId, "少し遅れます")

        // The loading-failed page's retry fires the shared trigger; the list is filled again.
        ViewModelProvider(FragmentManager.findFragment<Fragment>(list).requireActivity()).get(TriggerViewModel::class.java).fire()
        runUntil(10_000) { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("少し遅れます"), messages(list))
        // The item decoration count stays at one after the refill, so the reload adds no second
        // decoration.
        assertEquals(1, list.itemDecorationCount)
    }

    private fun placeOrder(): String {
        val token = signInAsNewRider(app, server)
        // The pickup is given as latitude then longitude; the returned order id is what the screen
        // is opened for.
        return server.placeOrder(token, 35.6812, 139.7671)
    }

    private fun openMessages(orderId: String): RecyclerView {
        val activity = Robolectric.buildActivity(DriverMessageActivity::class.java,
            DriverMessageActivity.createIntent(app, CarId(orderId))).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter is set only once the messages have loaded, so its presence marks the end of
        // loading.
        runUntil(10_000) { list.adapter != null }
        return list
    }

    @Suppress("UNCHECKED_CAST")
    private fun messages(list: RecyclerView): List<String> {
        // The unchecked cast lets createViewHolder and bindViewHolder take the adapter's own
        // holder type.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.message).text.toString()
        }
    }
}
