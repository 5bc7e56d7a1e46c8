/*
 * Binds a fixed item position to a shared callback, so one CheckedChangeCallback can serve many
 * buttons and still learn which item's checked state changed; the button and its new state pass
 * through.
 */
package jp.co.bellavex.elrirel.listeners;

import android.widget.CompoundButton;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    final CheckedChangeCallback callback;
    final int position;

    public CheckedChangeHandler(CheckedChangeCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        callback.handleCheckedChange(position, button, isChecked);
    }

    public interface CheckedChangeCallback {
        void handleCheckedChange(int position, CompoundButton button, boolean isChecked);
    }
}
