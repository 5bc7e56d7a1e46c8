/*
 * Adapts the data binding text-change hook to a shared TextChangedCallback, adding the item
 * position fixed at construction so one callback can tell which field's text changed. start,
 * before and count pass through unchanged.
 */
package jp.co.bellavex.elrirel.listeners;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextChangedHandler implements TextViewBindingAdapter.OnTextChanged {
    final TextChangedCallback callback;
    final int position;

    public TextChangedHandler(TextChangedCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        callback.handleTextChanged(position, text, start, before, count);
    }

    public interface TextChangedCallback {
        void handleTextChanged(int position, CharSequence text, int start, int before, int count);
    }
}
