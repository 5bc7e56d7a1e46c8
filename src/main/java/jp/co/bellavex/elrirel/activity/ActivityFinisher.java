/*
 * Closes the wrapped activity with RESULT_OK when a FinishEvent reaches the @Subscribe method
 * finishActivity. newResultHandler supplies a dialog result converter that produces such an event.
 */
package jp.co.bellavex.elrirel.activity;

import android.app.Activity;
import android.content.Intent;

import jp.co.bellavex.elrirel.event.SettingParam;
import jp.co.bellavex.elrirel.fragment.dialog.ResultConverter;

import org.greenrobot.eventbus.Subscribe;

/**
 * Listen for a finish event.
 */
class ActivityFinisher {
  private final Activity activity;

  public ActivityFinisher(final Activity activity) {
    this.activity = activity;
  }

  public ResultConverter<FinishEvent> newResultHandler() {
    return new FinishResultHandler();
  }

  @Subscribe
  public void finishActivity(final FinishEvent event) {
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }

  static class FinishEvent implements SettingParam {
  }

  private static class FinishResultHandler implements ResultConverter<FinishEvent> {
    @Override
    public FinishEvent toResult(int resultCode, Intent intent) {
      return new FinishEvent();
    }
  }
}
