// Stand-in for Google Pay (play-services-wallet, not served): hands a task's outcome to onActivityResult; no billing.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Waits for a task and reports it to the activity's onActivityResult with the given request code:
 * RESULT_OK for a result, RESULT_CANCELED for a cancelled task, RESULT_ERROR for a failure.
 */
public final class AutoResolveHelper {

  public static final int RESULT_ERROR = 1;

  private AutoResolveHelper() {}

  public static <T> void resolveTask(Task<T> task, final Activity activity, final int requestCode) {
    task.addOnCompleteListener(
        done -> {
          final int resultCode;
          final Intent data;
          if (done.isCanceled()) {
            resultCode = Activity.RESULT_CANCELED;
            data = null;
          } else if (done.isSuccessful()) {
            resultCode = Activity.RESULT_OK;
            data = new Intent();
            T result = done.getResult();
            if (result instanceof PaymentData) {
              data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, ((PaymentData) result).toJson());
            }
          } else {
            // A failure is reported as an error with no data. Play services would first show any
            // resolution the failure offers, and would put its Status in the data.
            resultCode = RESULT_ERROR;
            data = null;
          }
          new Handler(Looper.getMainLooper())
              .post(() -> deliver(activity, requestCode, resultCode, data));
        });
  }

  private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
    if (activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    try {
      Method onActivityResult =
          Activity.class.getDeclaredMethod(
              "onActivityResult", int.class, int.class, Intent.class);
      onActivityResult.setAccessible(true);
      onActivityResult.invoke(activity, requestCode, resultCode, data);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      throw new IllegalStateException(cause);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
