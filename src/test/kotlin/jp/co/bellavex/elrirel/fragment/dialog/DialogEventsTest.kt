/*
 * Checks how the app's dialogs appear as fragments and how their answers come back. Errors go
 * through showThrowableDialogSafely, a confirm click reaches an AlertDialogViewModel, a pattern
 * argument picks a message, and a list choice becomes a DialogViewModel result. Each test shows a
 * dialog on a bare FragmentActivity and drains the main looper with idle so the show transaction
 * and view creation finish. It then reads texts with textsOf and clicks the first Button it finds.
 * Results are read from ViewModelProvider(host) under the same string used as the fragment tag,
 * which is where the dialog and the test meet.
 */
package jp.co.bellavex.elrirel.fragment.dialog

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.extensions.showThrowableDialogSafely
import jp.co.bellavex.elrirel.fragment.dialog.event.alert.AlertDialogContents
import jp.co.bellavex.elrirel.fragment.dialog.event.alert.AlertDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.event.alert.AlertDialogViewModel
import jp.co.bellavex.elrirel.viewmodel.DialogViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/** Texts of every text view and button under a view, in layout order. */
fun textsOf(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Runs every task already queued on the main looper, such as the commit that DialogFragment.show
 * posts; without it the dialog's view does not exist yet when a test reads it, and a dismissed
 * dialog is still found by tag.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class DialogEventsTest {

    // setup() drives the activity to resumed, so fragment transactions can commit and dialogs
    // create their views; each test instance gets its own activity, so ViewModels scoped to it
    // start empty.
    private val host: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun stop() {
        // Clears the global Koin context so that a startKoin in the next test does not find one
        // already running.
        stopKoin()
    }

    @Test
    fun errorsAreMappedToTheServersMessageOrTheGenericTextAndShownOncePerTag() {
        // A view-less Fragment is enough: showThrowableDialogSafely only needs an attached
        // fragment whose manager can host the dialog.
        val fragment = Fragment()
        // commitNow adds the fragment before the next line runs; a plain commit would leave it
        // detached until the looper is idled.
        host.supportFragmentManager.beginTransaction().add(fragment, "screen").commitNow()
        // The expected dialog text at the assertion below joins Message and ErrorCode as "No taxi
        // nearby", a newline, then "code: E0300".
        val body = """{"Message":"No taxi nearby","ErrorCode":"E0300"}""".toResponseBody("application/json".toMediaType())
        // Wraps a 400 response with that JSON body in HttpException, the same shape the app's
        // Retrofit calls throw on a non-2xx answer.
        val serverError = HttpException(Response.error<Any>(400, body))

        fragment.showThrowableDialogSafely(serverError, "tag_server_error")
        idle()
        // The first dialog is already committed by the idle above, so this second call with the
        // same tag must be dropped rather than stacked; the count assertion expects exactly one.
        fragment.showThrowableDialogSafely(serverError, "tag_server_error")
        // An IOException has no body to read, so this dialog must fall back to the generic
        // network_error_server_failed text.
        fragment.showThrowableDialogSafely(IOException("offline"), "tag_network_error")
        idle()

        val manager = host.supportFragmentManager
        // Counting by tag across all fragments catches a duplicate that findFragmentByTag alone
        // would hide.
        assertEquals(1, manager.fragments.count { it.tag == "tag_server_error" })
        assertTrue(textsOf(manager.findFragmentByTag("tag_server_error")!!.requireView()).contains("No taxi nearby\ncode: E0300"))
        assertTrue(textsOf(manager.findFragmentByTag("tag_network_error")!!.requireView())
            .contains(host.getString(R.string.network_error_server_failed)))
    }

    @Test
    fun alertConfirmReachesTheViewModelKeptUnderItsTag() {
        val alert = AlertDialogFragment.create(AlertDialogContents("Cancelled", "The driver cancelled the order.", "OK"))
        alert.show(host.supportFragmentManager, "tag_alert")
        idle()
        // Keyed by the dialog's tag on the activity's store; the click below only reaches this
        // instance if the dialog uses the same key and scope.
        val viewModel = ViewModelProvider(host).get("tag_alert", AlertDialogViewModel::class.java)
        var confirmed = 0
        // observeForever needs no lifecycle owner, so every emission counts at once; exactly one
        // emission is expected per click.
        viewModel.okFire.observeForever { confirmed++ }

        val view = alert.requireView() as ViewGroup
        assertTrue(textsOf(view).containsAll(listOf("Cancelled", "The driver cancelled the order.", "OK")))
        (0 until view.childCount).map { view.getChildAt(it) }.first { it is Button }.performClick()
        assertEquals(1, confirmed)
    }

    @Test
    fun unsupportedAreaDialogShowsThePatternsMessageAndCloses() {
        val dialog = SupportedCompanyNotFoundDialogFragment().apply {
            // The pattern enum chooses the message: BOOKING_NOT_SUPPORT_DATETIME must show
            // dialog_unavailable_booking_datetime_message.
            arguments = bundleOf("pattern" to SupportedCompanyNotFoundPattern.BOOKING_NOT_SUPPORT_DATETIME)
        }
        dialog.show(host.supportFragmentManager, "tag_unsupported")
        idle()
        val view = dialog.requireView() as ViewGroup
        assertTrue(textsOf(view).contains(host.getString(R.string.dialog_unavailable_booking_datetime_message)))

        (0 until view.childCount).map { view.getChildAt(it) }.first { it is Button }.performClick()
        // The click dismisses through a posted transaction, so the looper must run before the tag
        // lookup can return null.
        idle()
        assertNull(host.supportFragmentManager.findFragmentByTag("tag_unsupported"))
    }

    // Minimal SelectItem around a String value; the title adds a "to " prefix while the result
    // carries the bare value.
    class Place(value: String) : ListDialog.SelectItem<String>(value) {
        override fun getTitle() = "to $value"
        override fun getDetail() = ""
    }

    @Test
    fun listDialogHandsTheChosenValueToItsTag() {
        ListDialog.Builder<Place>()
            .putTitle("Destination")
            .putList(arrayListOf(Place("Shibuya"), Place("Ueno")))
            .show(host.supportFragmentManager, "tag_destination")
        idle()
        // The Builder's show adds a ListDialog under the given tag, which is why this cast holds.
        val dialog = host.supportFragmentManager.findFragmentByTag("tag_destination") as ListDialog
        val list = dialog.requireView().findViewById<android.widget.ListView>(android.R.id.list)
        assertEquals("Destination", dialog.requireView().findViewById<TextView>(R.id.dialog_title).text.toString())
        val positive = dialog.requireView().findViewById<View>(R.id.positive_btn)
        // With nothing chosen yet the positive button starts disabled.
        assertTrue(!positive.isEnabled)

        // Position 1 is the second item, Place("Ueno"); clicking it selects it and enables the
        // positive button.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1))
        positive.performClick()
        // No idle before reading, so the positive click must set the result synchronously; value!!
        // fails the test otherwise.
        val result = ViewModelProvider(host).get("tag_destination", DialogViewModel::class.java).result.value!!
        assertEquals(DialogViewModel.DialogAction.POSITIVE, result.action)
        // The "selected" extra holds the item's value, not its "to Ueno" title.
        assertEquals("Ueno", result.intent!!.getStringExtra("selected"))
    }
}
