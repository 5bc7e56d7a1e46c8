/*
 * Responds when the user blocks or unblocks the whole app or one of its notification channels by
 * scheduling NotifyNotificationSettingWorker through WorkManager. The work runs only once a
 * network connection is available.
 */
package jp.co.bellavex.elrirel.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import jp.co.bellavex.elrirel.worker.NotifyNotificationSettingWorker
import timber.log.Timber

class NotificationBlockStateChangedReceiver : BroadcastReceiver() {

    private fun scheduleSettingsUpdate(context: Context) {
        val workRequest =
            OneTimeWorkRequest.Builder(NotifyNotificationSettingWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
        val workManager = WorkManager.getInstance(context)
        // The fixed unique name combined with REPLACE means a burst of block or unblock broadcasts
        // cancels any earlier request still pending, so only the newest one stays queued.
        workManager.beginUniqueWork(
            "UpdateNotificationSettingWorker",
            ExistingWorkPolicy.REPLACE,
            workRequest
        ).enqueue()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        Timber.d("onReceive" + action)
        when (action) {
            // Both actions lead to the same job. A null context skips scheduling, and any other
            // action, including a null one, is only logged as a warning.
            NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED, NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED -> {
                context?.let {
                    scheduleSettingsUpdate(it)
                }
            }
            else -> {
                Timber.w("意図しないActionを受信:" + action)
            }
        }
    }
}
