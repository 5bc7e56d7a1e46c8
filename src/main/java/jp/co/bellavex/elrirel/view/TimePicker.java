/*
 * Time picker made of three wheels (hour, minute, AM/PM) inflated from a layout, with the AM/PM
 * wheel shown only outside 24-hour mode. Changes to the hour wheel, and some changes to the minute
 * wheel, post message 1 to messageHandler. Before posting, any pending copy of that message is
 * removed, so a burst of changes yields one callback, which reads getHour and getMinute when it
 * runs. Hour values are the wheel index offset by hourAdapter.k(). Minute values are scaled by
 * minuteStep, which is read from attributes together with the minute wheel's adapter and callback
 * only when attributes are given.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.bellavex.elrirel.AttrIdGroups;
import jp.co.bellavex.elrirel.R;

import kankan.wheel.widget.WheelView;

public class TimePicker extends RelativeLayout {
  public interface TimeChangedListener {
    public void onTimeChanged(TimePicker view, int hour, int minute);
  }

  /**
   * Invoked only from messageHandler, never directly from a wheel callback.
   */
  private TimeChangedListener timeChangedListener;

  public TimePicker(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.view_time_picker, this);
    // Set before the period wheel's visibility below, so the AM/PM wheel starts out GONE.
    is24Hour = true;

    hourWheel = (WheelView) findViewById(R.id.hour);
    hourWheel.setWheelBackground(R.drawable.bg_fading_edge);
    hourWheel.setWheelForeground(R.drawable.horizontal_border);
    hourWheel.setVisibleItems(3);
    hourWheel.setDrawShadows(false);

    // The arguments placed in arg1 and arg2 are not read by the handler, which calls getHour and
    // getMinute again when the message is delivered.
    hourWheel.g(new kankan.wheel.widget.b_2() {
      @Override
      public void a(WheelView _wheel, int _oldValue, int _newValue, int _itemCount) {
        messageHandler.removeMessages(1);
        Message _message = messageHandler.obtainMessage(1);
        _message.arg1 = getHour();
        _message.arg2 = getMinute();
        messageHandler.sendMessage(_message);
      }
    });

    // Built with 0 and 23, which matches the 24-hour default set above.
    hourAdapter = new kankan.wheel.widget.h.d_2(context,(1^1), 23);
    hourAdapter.i(R.layout.layout_timepicker_text_item);
    hourWheel.setViewAdapter(hourAdapter);
    minuteWheel = (WheelView) findViewById(R.id.minute);
    minuteWheel.setWheelBackground(R.drawable.bg_fading_edge);
    minuteWheel.setWheelForeground(R.drawable.horizontal_border);
    minuteWheel.setVisibleItems(3);
    minuteWheel.setDrawShadows(false);

    periodWheel = (WheelView) findViewById(R.id.period);
    periodWheel.setWheelBackground(R.drawable.bg_fading_edge);
    periodWheel.setWheelForeground(R.drawable.horizontal_border);
    periodWheel.setVisibleItems(3);
    periodWheel.setDrawShadows(false);
    kankan.wheel.widget.h.b_2 adapter = new AmPmAdapter(context, new String[] {"AM", "PM"});
    adapter.i(R.layout.layout_timepicker_text_item);
    periodWheel.setViewAdapter(adapter);
    periodWheel.setVisibility(is24Hour ? View.GONE : View.VISIBLE);

    // Without attributes, the minute wheel gets no adapter and no callback, and minuteStep keeps
    // its default 0.
    if (attrs == null) {
      minuteAdapter = null;
      return;
    }

    TypedArray ta = context.obtainStyledAttributes(attrs, AttrIdGroups.attrGroup123, 0, 0);
    // An unset step gives 1.
    minuteStep = ta.getInt(0, 1);

    minuteAdapter = new kankan.wheel.widget.h.d_2(context, 0, 59, minuteStep, "%02d");
    minuteAdapter.i(R.layout.layout_timepicker_text_item);
    minuteWheel.setViewAdapter(minuteAdapter);

    // Depending on how the old and new values compare with 0 and the item count, this steps the
    // hour wheel by one instead of posting a message; otherwise it posts message 1 like the hour
    // callback.
    minuteWheel.g(new kankan.wheel.widget.b_2() {
      @Override
      public void a(WheelView _wheel, int _oldValue, int _newValue, int _itemCount) {

        if (_oldValue < 0 && _newValue > _itemCount) {
          hourWheel.setCurrentItem(hourWheel.getCurrentItem() + 1);
        } else if (_oldValue > 0 && _newValue < _itemCount) {
          hourWheel.setCurrentItem(hourWheel.getCurrentItem() - 1);
        } else {
          messageHandler.removeMessages(1);
          Message _message = messageHandler.obtainMessage(1);
          _message.arg1 = getHour();
          _message.arg2 = getMinute();
          messageHandler.sendMessage(_message);
        }
      }
    });

    ta.recycle();
  }

  public int getHour() {
    // Example: index 5 with hourAdapter.k() returning 1 gives hour 6.
    return hourWheel.getCurrentItem() + hourAdapter.k();
  }

  public int getMinute() {
    // hourAdapter.k() is divided by the step before it is added, so the result is always a
    // multiple of minuteStep. Example: step 15, k() 10, index 2 gives (2 + 0) * 15 = 30.
    int value = minuteWheel.getCurrentItem() + minuteAdapter.k()/minuteStep;
    return value * minuteStep;
  }

  public void setHour(int hour) {
    // No range check here; this is the inverse of getHour.
    hourWheel.setCurrentItem((hour - hourAdapter.k()));
  }

  /**
   * The early return compares against hourAdapter.j(). If the current hour lies above the new
   * maximum, the wheel is moved to the new maximum before the adapter changes.
   */
  public void setHourMax(int hourMax) {
    if (hourAdapter.j() == hourMax) {
      return;
    }

    if (getHour() > hourMax) {
      hourWheel.setCurrentItem(hourMax - hourAdapter.k());
    }

    hourAdapter.l(hourMax);
    hourWheel.t(true);
  }

  /**
   * getHour is read before m(hourMin) changes the offset, so the order of these steps matters.
   * Example: hour 5 with a new minimum of 1 gives index 4; a negative index is clamped to 0.
   */
  public void setHourMin(int hourMin) {
    if (hourAdapter.k() == hourMin) {
      return;
    }

    int currentValue = getHour() - hourMin;
    if (currentValue < 0) {
      currentValue = 0;
    }

    hourAdapter.m(hourMin);

    hourWheel.setCurrentItem(currentValue);
    hourWheel.t(true);
  }

  public void setIs24HourView(boolean is24HourView) {
    this.is24Hour = is24HourView;

    // 24-hour mode uses 0 to 23 and 12-hour mode uses 1 to 12; the minimum is set before the
    // maximum.
    int hourMax = is24Hour ? 23 : 12;

    setHourMin(is24Hour ? 0 : 1);
    setHourMax(hourMax);

    periodWheel.setVisibility(is24Hour ? View.GONE : View.VISIBLE);
  }

  public void setMinute(int minute) {
    // Example: minute 30 with step 15 and minuteAdapter.k() returning 0 gives index 2.
    minuteWheel.setCurrentItem((minute-minuteAdapter.k())/minuteStep);
  }

  /**
   * The early return compares the raw argument, before the adjustments below are applied.
   */
  public void setMinuteMax(int minuteMax) {
    if (minuteAdapter.j() == minuteMax) {
      return;
    }

    // A value off the step grid is incremented by one, e.g. 50 with step 15 becomes 51.
    if ((minuteMax % minuteStep) > 0) {
      minuteMax++;
    }

    // Values of 60 or more drop by one step, e.g. 60 with step 15 becomes 45.
    if (minuteMax >=60) {
      minuteMax = minuteMax - minuteStep;
    }

    if (getMinute() > minuteMax) {
      minuteWheel.setCurrentItem((minuteMax - minuteAdapter.k())/minuteStep);
    }

    minuteAdapter.l(minuteMax);
    minuteWheel.t(true);
  }

  public void setMinuteMin(int minuteMin) {
    if (minuteAdapter.k() == minuteMin) {
      return;
    }

    // Same adjustments as setMinuteMax: a value off the step grid gains one, and values of 60 or
    // more lose one step.
    if ((minuteMin % minuteStep) > 0) {
      minuteMin++;
    }

    if (minuteMin >=60) {
      minuteMin = minuteMin - minuteStep;
    }

    // Computed before m(minuteMin) shifts the offset. Example: minute 30, new minimum 15, step 15
    // gives index 1; negative results are clamped to 0.
    int currentValue = (getMinute() - minuteMin)/minuteStep;
    if (currentValue < 0) {
      currentValue = 0;
    }

    minuteAdapter.m(minuteMin);

    minuteWheel.setCurrentItem(currentValue);
    minuteWheel.t(true);
  }

  public void setOnTimeChangedListener(TimeChangedListener onTimeChangedListener) {
    timeChangedListener = onTimeChangedListener;
  }


  /**
   * Supplies the AM and PM labels and sets a font loaded from the app's assets on each label's
   * text view.
   */
  private class AmPmAdapter extends kankan.wheel.widget.h.c_2<String> {

    private Typeface typeface;

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    AmPmAdapter(Context context, String items[]) {
      super(context, items);

      typeface = Typeface.createFromAsset(context.getAssets(), "BebasNeue Regular.otf");
    }

    /**
     * Returns false whether or not the view is null; only a non-null view gets the typeface.
     */
    @Override
    protected boolean h(TextView _view) {
      if (_view == null) {
        return false;
      }
      _view.setTypeface(typeface);
      return false;
    }
  }


  private WheelView hourWheel;
  private WheelView minuteWheel;
  private WheelView periodWheel;

  private boolean is24Hour;
  private kankan.wheel.widget.h.d_2 hourAdapter;
  private kankan.wheel.widget.h.d_2 minuteAdapter;
  private int minuteStep;

  /**
   * Bound to the looper of the thread that constructs the view, and handles only message 1; with
   * no listener set, the message is dropped.
   */
  private final Handler messageHandler = new Handler(Looper.myLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      switch (msg.what) {
        case 1:
          if (timeChangedListener == null) {
            return;
          }
          timeChangedListener.onTimeChanged(TimePicker.this, getHour(), getMinute());
          break;
      }
    }
  };
}
