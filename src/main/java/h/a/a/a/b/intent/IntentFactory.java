/*
 * Abstracts how an Intent for starting an Activity of type T is built.
 */
package h.a.a.a.b.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IntentFactory<T extends Activity> {

    Intent createIntent(Context context);

}
