/*
 * Wraps an existing search box layout: an EditText and a clear button found under the given root
 * view. Every edit passes through afterTextChanged to onTextEdited, which shows the clear button
 * only when there is text and then forwards the text to the listener.
 */
package jp.co.bellavex.elrirel.view.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import jp.co.bellavex.elrirel.R;

/**
 * 検索ボックスのViewクラス
 */
public class SearchView {

    /**
     * 検索ボックスに対するイベントリスナー
     */
    public interface SearchViewListener {
        /**
         * 入力テキストが変更された時のコールバック。
         *
         * @param text 入力された文字列。
         */
        void onTextChanged2(String text);

        /**
         * テキストをクリアした時のコールバック。
         */
        void onClear();
    }

    private final EditText editText;
    private final ImageView clearButton;
    private final SearchViewListener listener;

    public SearchView(View rootView, SearchViewListener listener, int hintRes) {
        this.listener = listener;

        // 文字入力ボックスの設定。
        editText = rootView.findViewById(R.id.edit_text);
        // Focus goes to the box as soon as the wrapper is built.
        editText.requestFocus();
        editText.setHint(hintRes);
        // The watcher refers to clearButton, which is assigned below. This works because no text
        // change fires before the constructor finishes.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextEdited(s.toString());
            }
        });

        // 「クリア」ボタンの設定。
        clearButton = rootView.findViewById(R.id.btn_clear);

        // Until the first edit, the clear button keeps the visibility set in the layout.
        clearButton.setOnClickListener(view -> onClearClick(listener, view));
    }

    private void onTextEdited(String candidateText) {
        // テキストを入力した時に、クリアボタン「×」の表示・非表示を切り替える。
        if (TextUtils.isEmpty(candidateText)) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        listener.onTextChanged2(candidateText);
    }

    public void setInputEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }

    /**
     * Forwards the text to the listener directly, in addition to the notification from the text
     * watcher.
     */
    public void setText(String text) {
        editText.setText(text);
        listener.onTextChanged2(text);
    }

    /**
     * クリアボタン「×」を押したときの処理。
     */
    private void onClearClick(SearchViewListener listener, View view) {
        // Setting empty text fires the watcher first, which hides the clear button and sends an
        // empty string. onClear runs after that.
        editText.setText("");
        listener.onClear();
    }
}
