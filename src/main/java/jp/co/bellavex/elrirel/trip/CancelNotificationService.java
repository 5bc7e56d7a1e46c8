/*
 * Cancels a posted notification away from the caller. requestCancel packs the tag and id into an
 * Intent and starts this service; onHandleIntent reads them back and calls
 * NotificationManager.cancel.
 */
package jp.co.bellavex.elrirel.trip;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * 通知をキャンセルするサービス
 *
 */
public class CancelNotificationService extends IntentService {

    public CancelNotificationService() {
        super(CancelNotificationService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        l.a.a.a("onHandleIntent");
        // A missing id reads as 0 and a missing tag reads as null; cancel with a null tag targets
        // the untagged notification that has this id.
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
        final String notificationTag = intent.getStringExtra(EXTRA_NOTIFICATION_TAG);
        cancelNotification(notificationTag, notificationId);
    }

    private void cancelNotification(String notificationTag, int id) {
        l.a.a.a("cancel:tag=%s, id=%d", notificationTag, id);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationTag, id);
    }

    private static final String EXTRA_NOTIFICATION_ID = "extra_notification_id";
    private static final String EXTRA_NOTIFICATION_TAG = "extra_notification_tag";

    /**
     * The tag and id must both match the values the notification was posted with, because cancel
     * matches on the two together.
     */
    public static void requestCancel(Context context, String tag, int id) {
        l.a.a.a("requestCancel");
        Intent intent = new Intent(context, CancelNotificationService.class);
        intent.putExtra(EXTRA_NOTIFICATION_TAG, tag);
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        context.startService(intent);
    }
}
