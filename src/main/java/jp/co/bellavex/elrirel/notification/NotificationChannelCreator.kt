/*
 * Registers three channels in one call, resolving ids and names from string resources, with high
 * importance for push and call and low importance for dispatch.
 */
package jp.co.bellavex.elrirel.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import jp.co.bellavex.elrirel.R

/**
 * Creates the app's notification channels under the names of the current locale. Creating a
 * channel that exists only renames it, so the app calls this at start and again when the locale
 * changes; the user's own settings of a channel stay.
 */
@RequiresApi(Build.VERSION_CODES.O)
class NotificationChannelCreator(private val context: Context) {

    fun create() {
        context.getSystemService(NotificationManager::class.java).createNotificationChannels(listOf(
            channel(R.string.notification_channel_id_push, R.string.notification_channel_name_push, NotificationManager.IMPORTANCE_HIGH),
            channel(R.string.notification_channel_id_dispatch, R.string.notification_channel_name_dispatch, NotificationManager.IMPORTANCE_LOW),
            channel(R.string.notification_channel_id_call, R.string.notification_channel_name_call, NotificationManager.IMPORTANCE_HIGH)
        ))
    }

    /**
     * The id string must equal the one the notification builders pass, for example
     * notification_channel_id_call in CallNotification; the name is read in the current locale.
     */
    private fun channel(id: Int, name: Int, importance: Int) =
        NotificationChannel(context.getString(id), context.getString(name), importance)
}
