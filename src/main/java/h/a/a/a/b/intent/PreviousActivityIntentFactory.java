/*
 * Builds an explicit Intent for the given Activity class and marks it with a boolean extra, so the
 * started Activity can call isFromPreviousActivity to learn it was opened through this factory.
 */
package h.a.a.a.b.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PreviousActivityIntentFactory<T extends Activity> implements IntentFactory<T> {

    private static final String EXTRA_IS_FROM_PREVIOUS_ACTIVITY = "CanGoBackPreviousActivityIntentFactory.extra_is_from_previous_activity";

    private final Class<T> activityClass;

    public PreviousActivityIntentFactory(Class<T> activityClass) {
        this.activityClass = activityClass;
    }

    public static boolean isFromPreviousActivity(Activity activity) {
        final Intent intent = activity.getIntent();
        // Defaults to false, so an Intent without the extra, such as one from DirectIntentFactory,
        // reads as not from a previous activity.
        return intent.getBooleanExtra(EXTRA_IS_FROM_PREVIOUS_ACTIVITY, false);
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, activityClass)
                .putExtra(EXTRA_IS_FROM_PREVIOUS_ACTIVITY, true);
    }
}
