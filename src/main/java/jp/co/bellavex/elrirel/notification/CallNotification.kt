/*
 * Posts an ongoing, high-priority call notification that opens TwilioCallActivity with the invite
 * and the notification id as extras. It is tagged by the call sid under the fixed ID, and cancel
 * removes one by the same tag and id.
 */
package jp.co.bellavex.elrirel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.twilio.voice.CallInvite
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.twilio.TwilioCallActivity

/**
 * The ringing notification of a driver's call, tagged with the call's sid: it opens the call
 * screen, which removes it.
 */
object CallNotification {
    const val ID = 1

    fun show(context: Context, callInvite: CallInvite) {
        val intent = Intent(context, TwilioCallActivity::class.java)
            .putExtra("extra_call_invite", callInvite)
            .putExtra("delete_notification_id", ID)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Using the sid's hash as the request code gives each call its own PendingIntent, so
        // FLAG_UPDATE_CURRENT replaces extras only for the same call.
        val screen = PendingIntent.getActivity(context, callInvite.callSid.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id_call))
            .setSmallIcon(R.drawable.ic_icon_driver)
            .setContentTitle(context.getString(R.string.incoming_message))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
            .setContentIntent(screen)
            .setFullScreenIntent(screen, true)
            .build()
        // Tag and ID together identify the notification: an invite with another sid shows beside
        // the first, while the same sid replaces it.
        NotificationManagerCompat.from(context).notify(callInvite.callSid, ID, notification)
    }

    fun cancel(context: Context, tag: String?, id: Int) {
        NotificationManagerCompat.from(context).cancel(tag, id)
    }
}
