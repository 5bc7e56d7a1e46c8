/*
 * Forwards a view click to a shared ClickCallback together with the item position fixed at
 * construction, so one callback can tell which item was clicked.
 */
package jp.co.bellavex.elrirel.listeners;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public ClickHandler(ClickCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{view});
        callback.handleClick(position, view);
    }

    public interface ClickCallback {
        void handleClick(int position, View view);
    }
}
