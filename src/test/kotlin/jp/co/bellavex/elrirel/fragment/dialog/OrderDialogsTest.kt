/*
 * Drives the order-flow dialogs on a bare FragmentActivity and checks where each answer goes. The
 * targets are a target fragment's onDialogResult, the activity-scoped DataViewModel and
 * DialogViewModel, dial intents Robolectric records, and a ResultConverter passed in the
 * arguments. Each test shows a dialog and runs idle, from the same package's DialogEventsTest
 * file, so the show commit and view creation happen. It then reads texts, clicks, and idles again
 * wherever the click dismisses the dialog. All dialogs share one host activity per test instance,
 * reached through the manager getter.
 */
package jp.co.bellavex.elrirel.fragment.dialog

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.analytics.CancelReason
import app.booking.model.ActionKeyName
import app.order.model.CancellationFeeDetail
import app.order.model.SerializableModel
import app.order.model.VehicleClass
import h.a.a.a.c.c.booking.DelayReason
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.fragment.OrderFailureDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.cancellationfee.CancellationFeeDialog
import jp.co.bellavex.elrirel.fragment.dialog.contactbyphone.ContactByPhoneDialog
import jp.co.bellavex.elrirel.fragment.dialog.driver_cancel.DriverCancelDialogFragment
import jp.co.bellavex.elrirel.viewmodel.DataViewModel
import jp.co.bellavex.elrirel.viewmodel.DialogViewModel
import jp.co.elrirel.brooklyn.domain.company.ContactPhoneNumbers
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
import org.threeten.bp.OffsetDateTime

@RunWith(RobolectricTestRunner::class)
class OrderDialogsTest {

    private val host: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * A getter, so every use reads the host's current supportFragmentManager.
     */
    private val manager get() = host.supportFragmentManager

    @After
    fun stop() {
        // Clears the global Koin context so a later startKoin does not find one already running.
        stopKoin()
    }

    /** The order status screen's part: it reads the failure dialog's button through onDialogResult. */
    class StatusScreen : Fragment(), BaseDialogFragment.OnDialogResultListener {
        /**
         * Each entry pairs the resultCode with the "key_type" extra, or with null when the dialog
         * sends no data.
         */
        val results = mutableListOf<Pair<Int, Any?>>()
        override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
            results += resultCode to data?.getSerializableExtra("key_type")
        }
    }

    @Test
    fun failureDialogOffersWhatTheOrderAllowsAndReportsTheChosenButton() {
        val screen = StatusScreen()
        // The screen must be added to the same manager before it can serve as the dialog's target
        // fragment.
        manager.beginTransaction().add(screen, "status").commitNow()
        // IMMEDIATE with canOrderOtherCompany true and isAutomaticCompany false; for these options
        // the test expects the top button area hidden and the middle button offering a company
        // change.
        val dialog = OrderFailureDialogFragment.newInstance(null, null, OrderFailureDialogFragment.Type.IMMEDIATE,
            canOrderOtherCompany = true, isAutomaticCompany = false)
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(screen, 1)
        dialog.show(manager, "tag_failure")
        idle()

        val view = dialog.requireView()
        assertTrue(textsOf(view).contains(host.getString(R.string.no_available_order)))
        assertEquals(android.view.View.GONE, view.findViewById<ViewGroup>(R.id.topButtonArea).visibility)
        val changeCompany = view.findViewById<Button>(R.id.middle_button)
        assertEquals(host.getString(R.string.change_taxi_company_order), changeCompany.text.toString())
        changeCompany.performClick()
        idle()
        // The middle button reports BUTTON_NEUTRAL together with the Type the dialog was created
        // with.
        assertEquals(listOf(DialogInterface.BUTTON_NEUTRAL to OrderFailureDialogFragment.Type.IMMEDIATE), screen.results)
        assertNull(manager.findFragmentByTag("tag_failure"))
    }

    @Test
    fun cancelReasonAndRatingReachTheViewModelsTheResultScreenReads() {
        // Shown with a null tag, so the fragment is later found by its type rather than by tag.
        ImmediateCancelDialogFragment.create().show(manager, null)
        idle()
        val cancel = manager.fragments.first { it is ImmediateCancelDialogFragment }
        // The not-found button must store CancelReason.NOT_FOUND in the unkeyed DataViewModel and
        // then close the dialog.
        cancel.requireView().findViewById<Button>(R.id.not_found_btn).performClick()
        idle()
        assertEquals(CancelReason.NOT_FOUND, ViewModelProvider(host).get(DataViewModel::class.java).data.value)
        assertTrue(manager.fragments.none { it is ImmediateCancelDialogFragment })

        RatingDialog.Creator().show(manager, "tag_driver_review")
        idle()
        val rating = manager.findFragmentByTag("tag_driver_review")!!.requireView()
        val review = rating.findViewById<Button>(R.id.positive_btn)
        // The review button stays disabled until a rating is set.
        assertTrue(!review.isEnabled)
        // The click follows without idle, so setting the rating from code must enable the button
        // synchronously.
        rating.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        review.performClick()
        val result = ViewModelProvider(host).get("tag_driver_review", DialogViewModel::class.java).result.value!!
        assertEquals(DialogViewModel.DialogAction.POSITIVE, result.action)
        // The rating float 4 arrives as the int extra "rating"; the default 0 would show it was
        // missing.
        assertEquals(4, result.intent!!.getIntExtra("rating", 0))
    }

    @Test
    fun contactDialogDialsTheChosenNumber() {
        val numbers = ContactPhoneNumbers("03-1111-2222", "03-3333-4444")
        // With false the dialog is a plain AlertDialog whose positive button dials the first
        // number of the pair.
        ContactByPhoneDialog.newInstance(numbers, false).show(manager, "tag_call")
        idle()
        val call = (manager.findFragmentByTag("tag_call") as ContactByPhoneDialog).requireDialog() as AlertDialog
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Robolectric records the started activity instead of launching it, so its data URI shows
        // which number was dialled.
        assertEquals(Uri.parse("tel:03-1111-2222"), shadowOf(host).nextStartedActivity.data)

        // With true the dialog lists numbers per language; the English entry shows the second
        // number with an "English: " prefix.
        ContactByPhoneDialog.newInstance(numbers, true).show(manager, "tag_call_foreigner")
        idle()
        val languages = (manager.findFragmentByTag("tag_call_foreigner") as ContactByPhoneDialog).requireDialog()
        val english = languages.findViewById<TextView>(R.id.phone_number_en)
        assertEquals("English: 03-3333-4444", english.text.toString())
        english.performClick()
        val dial = shadowOf(host).nextStartedActivity
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:03-3333-4444"), dial.data)
    }

    @Test
    fun feeAndDriverCancelNoticesShowTheirTextsAndClose() {
        // A BOOKING fee detail with the value 5: the dialog must show the reservation title and
        // the fee message formatted with 5.
        CancellationFeeDialog.newInstance(CancellationFeeDetail(ActionKeyName.BOOKING, "10:30", 5))
            .show(manager, "tag_fee")
        idle()
        val fee = manager.findFragmentByTag("tag_fee")!!.requireView()
        assertTrue(textsOf(fee).contains(host.getString(R.string.title_dialog_pick_up_reservation_taxi)))
        assertTrue(textsOf(fee).contains(host.getString(R.string.message_notice_cancellation_reservation_fee, 5)))
        (fee as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) }.first { it is Button } }.performClick()
        idle()
        assertNull(manager.findFragmentByTag("tag_fee"))

        // Only the members the driver-cancel notice needs are overridden on this anonymous
        // SerializableModel.
        val car = object : SerializableModel() {
            override val number = "品川 500 あ 12-34"
            override val carTypeLabel: String? = null
            override val isUniversalDesignTaxi = false
            override val vehicleKindVehicleClass: VehicleClass? = null
        }
        DriverCancelDialogFragment.newInstance("", "Sakura Taxi", car, OffsetDateTime.now(),
            "The car broke down.", DelayReason.CREW_ACCIDENT).show(manager, "tag_driver_cancel")
        idle()
        val notice = manager.findFragmentByTag("tag_driver_cancel")!!.requireView()
        // The company name and the cancel reason text must both appear in the notice.
        assertTrue(textsOf(notice).containsAll(listOf("Sakura Taxi", "The car broke down.")))
    }

    @Test
    fun arrivalRequestReturnsTheCheckedEntry() {
        val choices = arrayOf("Wait at the gate", "Call on arrival")
        var chosen: String? = null
        // The converter is Serializable and travels in the arguments bundle; it captures the
        // "arrival_request" extra and returns null as its result.
        val received = ResultConverter<jp.co.bellavex.elrirel.model.DialogResult> { _, data -> chosen = data.getStringExtra("arrival_request"); null }
        // getOrCreate builds the dialog from this bundle and shows it with no tag the test uses,
        // so it is found by type afterwards.
        DialogUtils.getOrCreate(manager, ArrivalRequestDialog::class.java, android.os.Bundle().apply {
            putStringArray("arrival_request_list", choices)
            // The preset is the second entry, so the radio button checked must have id 1; radio
            // ids follow the list index.
            putString("arrival_request", "Call on arrival")
            putSerializable("result_converter", received)
        })
        idle()
        val view = manager.fragments.first { it is ArrivalRequestDialog }.requireView()
        assertEquals(1, view.findViewById<RadioGroup>(R.id.arrival_request).checkedRadioButtonId)
        view.findViewById<Button>(R.id.positive_btn).performClick()
        // The positive click hands the checked entry to the converter synchronously, with no idle
        // in between.
        assertEquals("Call on arrival", chosen)
    }
}
