/*
 * Receives OrderProcessor's Ordered and Failed events, so it must be registered with EventBus to
 * hear anything. Both handlers run on the main thread, where dialogs can be shown.
 */
package jp.co.bellavex.elrirel.activity.nagashi.processing

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog
import jp.co.bellavex.elrirel.fragment.dialog.ResultConverter
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogContents
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogFragment
import jp.co.bellavex.elrirel.model.DialogResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The street-hail order's answer: a taken order goes to the token listener; the server's refusal
 * (an unreadable code, a payment that is not the user's) shows the wallet's error dialog, whose
 * closing ends the screen; any other failure shows a message whose button posts ErrorDialogCloseEvent.
 */
class ResultListener(private val activity: AppCompatActivity, private val tokenListener: TokenListener) {

    interface TokenListener {
        fun onTokenReceived(token: String)
    }

    class ErrorDialogCloseEvent : DialogResult

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrdered(event: OrderProcessor.Ordered) {
        tokenListener.onTokenReceived(event.token)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFailed(event: OrderProcessor.Failed) {
        val error = event.error
        // A message is what makes a refusal shown as it stands. A refusal without one falls to the
        // general message, the same as no answer at all.
        if (error?.message != null) {
            // ErrorDialogContents takes the server's title and message as they came. The tag names
            // this dialog in the fragment manager.
            ErrorDialogFragment.create(ErrorDialogContents(error.title, error.message!!))
                .show(activity.supportFragmentManager, "japan_taxi_wallet_tag")
        } else {
            // Every button result is converted to ErrorDialogCloseEvent, whatever its code.
            // Because isCancelable is false, back presses and outside taps cannot close the
            // dialog, so the button is the only way out.
            MessageDialog.AlertDialogBuilder()
                .setMessage(activity.getString(R.string.message_wallet_order_failed))
                .setPositiveText(activity.getString(R.string.dialog_close))
                .setResultConverter(ResultConverter { _, _ -> ErrorDialogCloseEvent() })
                .show(activity.supportFragmentManager).isCancelable = false
        }
    }
}
