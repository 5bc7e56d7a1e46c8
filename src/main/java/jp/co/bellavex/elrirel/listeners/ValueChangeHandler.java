/*
 * Relays NumberPicker value changes, with both the old and new value, to a shared
 * ValueChangeCallback along with the item position fixed at construction, so one callback can tell
 * which picker moved.
 */
package jp.co.bellavex.elrirel.listeners;

import android.widget.NumberPicker;

public final class ValueChangeHandler implements NumberPicker.OnValueChangeListener {
    final ValueChangeCallback callback;
    final int position;

    public ValueChangeHandler(ValueChangeCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        callback.handleValueChange(position, numberPicker, oldValue, newValue);
    }

    public interface ValueChangeCallback {
        void handleValueChange(int position, NumberPicker picker, int oldValue, int newValue);
    }
}
