/*
 * Maps each dispatch failure kind to an OrderFailureDialogFragment and turns the dialog's button
 * results back into actions. create picks the fragment kind and arguments per Type. The button
 * comes back through the DialogViewModel keyed by TAG, which ProcessingHelper passes to
 * ReorderDialogViewModel.onResult. onResult reads the button and the dialog's kind to set one
 * Action for whoever observes it.
 */
package jp.co.bellavex.elrirel.activity.v4.order.processing

import android.content.Intent
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.fragment.OrderFailureDialogFragment
import jp.co.bellavex.elrirel.viewmodel.DialogViewModel
import org.koin.java.KoinJavaComponent

/**
 * The ways a waited order fails, each shown as an OrderFailureDialogFragment (tag TAG); its buttons
 * come back through ReorderDialogViewModel.
 */
object ErrorDialog {
    const val TAG = "tag_order_failure"

    /**
     * The title is required; messageRes is null for kinds that show a title only.
     */
    class Content(@StringRes val titleRes: Int, @StringRes val messageRes: Int?)

    /**
     * Type is sealed, so the when in create must list every kind. The classes carry company ids;
     * the objects carry none.
     */
    sealed class Type(val content: Content) {
        /** No car: reorder with an automatic company, another company when one is recommended. */
        class DispatchFailed(val company: Int, val recommendCompany: Int?) : Type(Content(R.string.no_available_order, null))
        /**
         * A null bookingCompany means there is no company to offer, and create passes false for
         * it.
         */
        class PriorityBookingFailed(val bookingCompany: Int?) :
            Type(Content(R.string.priority_booking_dialog_title, R.string.priority_booking_message))
        object PriorityImmediateFailed : Type(Content(R.string.priority_immediate_no_car_title, R.string.priority_immediate_no_car_message))
        object NoAvailableOrder : Type(Content(R.string.no_available_order, null))
        object Timeout : Type(Content(R.string.order_error_title, R.string.order_detail_timeout_error_message))
    }

    /**
     * For the two company-bearing kinds, the fourth argument says whether a company id is present.
     * For example, DispatchFailed(3, null) passes false, true and 3.
     */
    fun create(type: Type): OrderFailureDialogFragment = when (type) {
        is Type.DispatchFailed -> OrderFailureDialogFragment.newInstance(null, null, OrderFailureDialogFragment.Type.IMMEDIATE,
            type.recommendCompany != null, true, type.company)
        is Type.PriorityBookingFailed -> OrderFailureDialogFragment.newInstance(null, null, OrderFailureDialogFragment.Type.BOOKING,
            type.bookingCompany != null, false, type.bookingCompany)
        // Title and message strings are resolved only for these two kinds; the others pass null
        // for both.
        Type.PriorityImmediateFailed -> failure(type, OrderFailureDialogFragment.Type.PRIORITY_IMMEDIATE)
        // NoAvailableOrder shares the IMMEDIATE kind with DispatchFailed, so its neutral button
        // also maps to CHANGE_COMPANY in onResult.
        Type.NoAvailableOrder -> OrderFailureDialogFragment.create(null, null, OrderFailureDialogFragment.Type.IMMEDIATE, false, false)
        Type.Timeout -> failure(type, OrderFailureDialogFragment.Type.REQUEST_FAILURE)
    }

    /** These kinds show the caller's title and message. */
    private fun failure(type: Type, kind: OrderFailureDialogFragment.Type): OrderFailureDialogFragment {
        // ResourceProvider is looked up from Koin when the dialog is created, so Koin must already
        // be started by then.
        val resources = KoinJavaComponent.get(ResourceProvider::class.java)
        // A null messageRes gives a null message.
        return OrderFailureDialogFragment.create(resources.getStringResource(type.content.titleRes),
            type.content.messageRes?.let { resources.getStringResource(it) }, kind, false, false)
    }
}

/** The failure dialog's buttons as the wait's actions, by the dialog's kind. */
class ReorderDialogViewModel : ViewModel() {
    enum class Action { RE_ORDER, CHANGE_COMPANY, CANCEL, CHANGE_ORDER_CONDITIONS, CHANGE_RECOMMEND_COMPANY }

    /**
     * A MutableLiveData keeps its last value, so a new observer receives the last chosen action
     * again.
     */
    val action = MutableLiveData<Action>()

    fun onResult(which: DialogViewModel.DialogAction, data: Intent?) {
        // The dialog's kind comes back in the result intent under "key_type". A null intent or a
        // missing key gives null, which the branches below treat as no particular kind.
        val type = data?.getSerializableExtra("key_type") as OrderFailureDialogFragment.Type?
        action.value = when (which) {
            // For the positive button, RECOMMENDATION gives CHANGE_RECOMMEND_COMPANY, and any
            // other kind, null included, gives RE_ORDER.
            DialogViewModel.DialogAction.POSITIVE ->
                if (type == OrderFailureDialogFragment.Type.RECOMMENDATION) Action.CHANGE_RECOMMEND_COMPANY else Action.RE_ORDER
            // For the neutral button, IMMEDIATE or BOOKING gives CHANGE_COMPANY, and anything
            // else, such as PRIORITY_IMMEDIATE or null, gives CHANGE_ORDER_CONDITIONS. Any other
            // button is CANCEL.
            DialogViewModel.DialogAction.NEUTRAL -> when (type) {
                OrderFailureDialogFragment.Type.IMMEDIATE, OrderFailureDialogFragment.Type.BOOKING -> Action.CHANGE_COMPANY
                else -> Action.CHANGE_ORDER_CONDITIONS
            }
            else -> Action.CANCEL
        }
    }
}
