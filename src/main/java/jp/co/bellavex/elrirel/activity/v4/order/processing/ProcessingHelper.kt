/*
 * Connects the wait's events to Android parts: a notification, dialogs and the results of
 * activity-scoped view models. attach observes state to post or remove the ongoing notification,
 * and the reason and fee events to show their dialogs. Dialog answers come back through
 * ViewModelProvider(activity): DataViewModel carries the cancel reason, TriggerViewModel the
 * retry, and the DialogViewModel keyed by ErrorDialog.TAG the failure buttons, which go on to
 * ReorderDialogViewModel. Everything is bound to the given activity's lifecycle and fragment
 * manager.
 */
package jp.co.bellavex.elrirel.activity.v4.order.processing

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import base.core.common.lib.app.order.OrderParameter
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.fragment.dialog.ImmediateCancelDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.cancellationfee.CancellationFeeDialog
import jp.co.bellavex.elrirel.service.NotificationCancelService
import jp.co.bellavex.elrirel.viewmodel.CancelDialogViewModel
import jp.co.bellavex.elrirel.viewmodel.DataViewModel
import jp.co.bellavex.elrirel.viewmodel.DialogViewModel
import jp.co.bellavex.elrirel.viewmodel.TriggerViewModel

/**
 * The dispatch wait's side parts: the ongoing notification while the order waits for a car (tagged with
 * the order id, removed by NotificationCancelService once the wait ends: car found, none found or
 * cancelled), the cancel reason dialog and the fee dialog of a cancel, the failure dialog's buttons and
 * the retry page's.
 */
class ProcessingHelper(private val context: Context) {

    /**
     * Each call registers every observer and the fragment callbacks again, so calling it twice on
     * one activity doubles each reaction.
     */
    fun attach(order: OrderParameter?, activity: AppCompatActivity, events: OrderProcessingViewModel.Events) {
        val provider = ViewModelProvider(activity)
        // A reason from DataViewModel counts only after this helper has asked for one, so a value
        // LiveData replays to a new observer is ignored. The flag is not saved, so an answer
        // pending across recreation is dropped.
        var askedForReason = false
        // Until an order id exists, as during the countdown or while placing, no notification is
        // touched.
        events.state.observe(activity, Observer { state ->
            val id = events.orderId ?: return@Observer
            // COMPLETED, FAILED and CANCELLED all hand the same tag and id to the cancel service.
            when (state) {
                // Posting again with the same tag and id replaces the notification rather than
                // adding another.
                OrderProcessingViewModel.State.ORDER_PROCESSING -> showWaiting(id)
                OrderProcessingViewModel.State.CANCEL_COUNT_DOWN, null -> Unit
                else -> NotificationCancelService.requestCancel(context, id, NOTIFICATION_ID)
            }
        })
        events.cancelReasonRequested.observe(activity, Observer {
            askedForReason = true
            // The dialog's answer comes back through DataViewModel, observed below.
            ImmediateCancelDialogFragment.create().show(activity.supportFragmentManager, TAG_CANCEL_REASON)
        })
        provider.get(DataViewModel::class.java).data.observe(activity, Observer { reason ->
            if (askedForReason && reason != null) {
                // The flag is cleared before cancelling, so one reason triggers one cancel.
                askedForReason = false
                events.cancelWithReason(reason)
            }
        })
        events.cancellationFeeCharged.observe(activity, Observer { detail ->
            CancellationFeeDialog.newInstance(detail).show(activity.supportFragmentManager, TAG_FEE)
        })
        // The fee told and its dialog closed, the rider goes back to the map.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Registered without recursion, so only fragments of the activity's own fragment
            // manager are seen, not child fragments.
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // isChangingConfigurations keeps a rotation, which destroys and recreates the
                // dialog, from counting as a close.
                if (f is CancellationFeeDialog && !activity.isChangingConfigurations) {
                    // The close is signalled as CANCEL on the activity-scoped
                    // CancelDialogViewModel.
                    provider.get(CancelDialogViewModel::class.java).action.value = CancelDialogViewModel.Action.CANCEL
                }
            }
        }, false)
        // The retry page of a failed poll (LoadingFailedFragment) asks for the order again.
        provider.get(TriggerViewModel::class.java).trigger.observe(activity, Observer {
            // With no page in error_dialog_container, the trigger is ignored and no poll starts.
            val page = activity.supportFragmentManager.findFragmentById(R.id.error_dialog_container) ?: return@Observer
            // The commit runs asynchronously, so the page is removed shortly after while retry
            // starts at once.
            activity.supportFragmentManager.beginTransaction().remove(page).commit()
            events.retry()
        })
        // A null result is skipped; otherwise the button and its intent go to
        // ReorderDialogViewModel.
        provider.get(ErrorDialog.TAG, DialogViewModel::class.java).result.observe(activity, Observer { result ->
            result?.let { provider.get(ReorderDialogViewModel::class.java).onResult(it.action, it.intent) }
        })
    }

    private fun showWaiting(orderId: String) {
        // The channel id comes from a string resource, and on Android 8 and later that channel
        // must exist for the notification to show.
        val notification = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id_dispatch))
            .setSmallIcon(R.drawable.ic_icon_driver)
            .setContentTitle(context.getString(R.string.order_ongoing))
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .build()
        // The order-id tag keeps different orders' notifications apart even though they share
        // NOTIFICATION_ID.
        NotificationManagerCompat.from(context).notify(orderId, NOTIFICATION_ID, notification)
    }

    companion object {
        /** The id of the wait's notification; its tag is the order id. */
        const val NOTIFICATION_ID = 8
        private const val TAG_CANCEL_REASON = "tag_cancel_reason"
        private const val TAG_FEE = "tag_cancellation_fee"
    }
}
