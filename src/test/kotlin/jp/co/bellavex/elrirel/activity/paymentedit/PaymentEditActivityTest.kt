/*
 * Exercises the payment list and the card editor against cards that exist on the server.
 * signedInWithCards signs in a new rider and registers each card through the server's HTTP API,
 * using post. It keeps the token so that later posts and server.cardsOf read the same account.
 * openList starts the list, openEditor taps a row and builds the editor from the intent the list
 * started, and confirmDelete goes through the delete confirmation. The tests then check the
 * server's cards, the stored default card id, and the editor's result or error dialog.
 */
package jp.co.bellavex.elrirel.activity.paymentedit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.appcompat.app.AlertDialog
import app.account.PrefsHelper
import com.google.gson.JsonParser
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.payment.PaymentListActivity
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog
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
import payment.display.PaymentListParameter
import payment.display.UseScene
import stubs.server.ServerRule
import java.net.HttpURLConnection
import java.net.URL
import stubs.server.runUntil
import stubs.server.signInAsNewRider

/** The payment list from the drawer: the server's cards, renaming and deleting one, and the server's refusal. */
@RunWith(RobolectricTestRunner::class)
class PaymentEditActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server
    /**
     * Set by signedInWithCards. post reads it, so reading it before sign-in throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var token: String

    private fun signedInWithCards(vararg numbers: String): List<String> {
        token = signInAsNewRider(app, server)
        // Each number takes two posts: one turns the number into a card token, and one registers a
        // card from that token and its tokenKey. Ids are returned in the order the numbers were
        // given.
        return numbers.map { number ->
            val cardToken = JsonParser.parseString(post("/v3/card_tokens",
                """{"ccNumber": "$number", "ccExpiration": "3012", "securityCode": "123"}""")).asJsonObject["tokenResponse"].asJsonObject
            JsonParser.parseString(post("/v3/users/me/credit_cards",
                """{"token": "${cardToken["token"].asString}", "token_key": "${cardToken["tokenKey"].asString}", "card_name": ""}""")).asJsonObject["id"].asString
        }
    }

    private fun post(path: String, body: String): String {
        // HttpURLConnection throws IOException from inputStream when the server answers with an
        // error status, so any refused setup call fails the test at once.
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.bufferedReader().readText()
    }

    /** The list's card row, tapped: the edit screen for that card. */
    private fun openEditor(list: PaymentListActivity, row: Int = 0): PaymentEditActivity {
        val cards = list.findViewById<ListView>(R.id.private_credit_card_list)
        // A missing adapter counts as 0, so the wait lasts until the list has at least row + 1
        // rows.
        runUntil(15_000) { cards.adapter?.count ?: 0 > row }
        cards.performItemClick(null, row, 0)
        // The editor is built from the intent the list actually started, so it reads exactly the
        // extras the list put there.
        val intent: Intent = shadowOf(list).nextStartedActivity
        return Robolectric.buildActivity(PaymentEditActivity::class.java, intent).setup().get()
    }

    private fun openList() = Robolectric.buildActivity(PaymentListActivity::class.java,
        PaymentListActivity.createIntent(app, PaymentListParameter(UseScene.NET_PAY_EDITOR))).setup().get()

    private fun confirmDelete(editor: PaymentEditActivity) {
        editor.findViewById<TextView>(R.id.delete_payment).performClick()
        // Runs the looper so the confirmation fragment exists before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation's delete button, tapped.
        val confirm = editor.supportFragmentManager.findFragmentByTag("tag_confirm_delete_payment") as MessageDialog
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // Returns once the editor finishes after a deletion, or once another dialog fragment
        // appears, such as the server's refusal.
        runUntil(15_000) { editor.isFinishing || editor.supportFragmentManager.fragments.any { it is DialogFragment && it.tag != "tag_confirm_delete_payment" } }
    }

    @Test
    fun aCardIsRenamedOnTheServer() {
        signedInWithCards("4111111111111111")
        val editor = openEditor(openList())
        // The card was registered with an empty card_name, so the field shows "**** " followed by
        // the last four digits of 4111111111111111.
        assertEquals("**** 1111", editor.findViewById<EditText>(R.id.payment_name).text.toString())

        editor.findViewById<EditText>(R.id.payment_name).setText("仕事用")
        editor.findViewById<Button>(R.id.save_button).performClick()
        // Saving finishes the editor. The result code and the server's name are checked only after
        // that.
        runUntil(15_000) { editor.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // cardsOf returns the account's cards as maps, and the first card's "name" must hold the
        // new text.
        assertEquals("仕事用", server.cardsOf(token)[0]["name"])
    }

    @Test
    fun deletingTheDefaultCardMakesTheNextOneTheDefault() {
        // The first card registered is the default that gets deleted.
        val (first, second) = signedInWithCards("4111111111111111", "5555555555554444")
        val list = openList()
        confirmDelete(openEditor(list))

        // Only the second card's id may remain on the server.
        assertEquals(listOf(second), server.cardsOf(token).map { it["id"] })
        // The list is recreated, and the test then waits for the stored default_card_id to become
        // second.
        list.recreate()
        runUntil(15_000) { PrefsHelper.getUserPreferences(app)!!.getString("default_card_id", null) == second }
        assertEquals(second, PrefsHelper.getUserPreferences(app)!!.getString("default_card_id", null))
        // The ids must differ, or the check on second would prove nothing.
        assertTrue(first != second)
    }

    @Test
    fun theLastCardStaysWhileARideIsUnderWay() {
        signedInWithCards("4111111111111111")
        // A placed order keeps the account's only card from being deleted on the server.
        server.placeOrder(token, 35.681, 139.767)
        val editor = openEditor(openList())
        confirmDelete(editor)

        assertEquals(1, server.cardsOf(token).size)
        // The editor stays open after the refusal.
        assertTrue(!editor.isFinishing)
        // The server's refusal is shown.
        assertNotNull(editor.supportFragmentManager.findFragmentByTag(MessageDialog::class.java.name))
    }
}
