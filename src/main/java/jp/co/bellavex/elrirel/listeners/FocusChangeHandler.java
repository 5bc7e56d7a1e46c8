/*
 * Passes focus gains and losses of a view to a shared FocusChangeCallback along with the item
 * position fixed at construction, letting one callback serve many views.
 */
package jp.co.bellavex.elrirel.listeners;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    final FocusChangeCallback callback;
    final int position;

    public FocusChangeHandler(FocusChangeCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        callback.handleFocusChange(position, view, hasFocus);
    }

    public interface FocusChangeCallback {
        void handleFocusChange(int position, View view, boolean hasFocus);
    }
}
