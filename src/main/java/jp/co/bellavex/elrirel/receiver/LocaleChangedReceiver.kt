/*
 * Rebuilds the notification channels when the device locale changes, on Android versions that
 * support channels.
 */
package jp.co.bellavex.elrirel.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import jp.co.bellavex.elrirel.notification.NotificationChannelCreator
import timber.log.Timber

class LocaleChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("onReceive")
        if (Intent.ACTION_LOCALE_CHANGED == intent?.action) {
            // Channels exist only from Android 8.0 (API 26); a null context skips the rebuild
            // without error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.let { NotificationChannelCreator(it).create() }
            }
        }
    }
}
