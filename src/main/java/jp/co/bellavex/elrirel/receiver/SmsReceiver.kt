/*
 * Handles the SMS Retriever broadcast from Google Play services. On success it passes the message
 * text to the rest of the app as a sticky EventBus event.
 */
package jp.co.bellavex.elrirel.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import jp.co.bellavex.elrirel.event.SmsReceivedEvent
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class SmsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("onReceive")
        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent?.action) {
            return
        }

        val extras = intent.extras ?: return
        // A missing extras bundle, or a status that is not a Status, ends the call silently.
        val status = extras[SmsRetriever.EXTRA_STATUS] as? Status ?: return

        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                val smsMessage = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as? String
                Timber.d("sms message:$smsMessage")
                smsMessage?.let {
                    // Because the event is sticky, a subscriber that registers after this
                    // broadcast still receives the latest SmsReceivedEvent.
                    EventBus.getDefault().postSticky(SmsReceivedEvent(it))
                }
            }
            else -> {
                // Any non-success code is only logged, and no event is posted.
                Timber.e("sms message error code:" + status.statusCode)
            }
        }
    }
}
