/*
 * Builds a plain explicit Intent that starts the Activity class given at construction, with no
 * extras added.
 */
package h.a.a.a.b.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DirectIntentFactory<T extends Activity> implements IntentFactory<T> {
    private final Class<T> activityClass;

    public DirectIntentFactory(Class<T> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, activityClass);
    }
}
