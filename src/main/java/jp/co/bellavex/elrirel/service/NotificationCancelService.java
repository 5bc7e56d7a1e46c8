/*
 * Cancels a posted notification from a background worker. requestCancel puts the tag and id into
 * intent extras and starts the service. onHandleIntent reads them back under the same two keys and
 * cancels through NotificationManager. The key strings must stay identical in both methods.
 */
package jp.co.bellavex.elrirel.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import timber.log.Timber;

public class NotificationCancelService extends IntentService {

  public NotificationCancelService() {
    super(NotificationCancelService.class.getSimpleName());
  }

  private void cancelNotification(@Nullable String tag, int id) {
    Timber.d("cancel:tag=%s, id=%d", tag, id);

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancels only the notification posted with this exact tag and id pair. A null tag matches
    // notifications posted without a tag.
    notificationManager.cancel(tag, id);
  }

  public static void requestCancel(@NonNull Context context,
                                   @Nullable String tag, int id) {
    Timber.d("requestCancel");

    Intent intent = new Intent(context, NotificationCancelService.class);
    intent.putExtra("extra_notification_tag", tag);
    intent.putExtra("extra_notification_id", id);
    context.startService(intent);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Timber.d("onHandleIntent");
    // If the id extra is absent, the default 0 is used, and the service tries to cancel the
    // notification with id 0.
    int id = intent.getIntExtra("extra_notification_id", 0);
    String tag = intent.getStringExtra("extra_notification_tag");
    cancelNotification(tag, id);
  }
}
