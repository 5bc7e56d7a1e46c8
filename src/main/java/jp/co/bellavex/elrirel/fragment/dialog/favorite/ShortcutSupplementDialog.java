/*
 * A dialog without a title bar that shows an explanatory layout with one button. That button
 * reports a positive result with an empty Intent through sendResult. Creator builds the dialog
 * with no extra arguments.
 */
package jp.co.bellavex.elrirel.fragment.dialog.favorite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.fragment.dialog.BaseDialogFragment;

/**
 * お気に入りショートカットの補足説明ダイアログ
 */
public class ShortcutSupplementDialog extends BaseDialogFragment {

    /**
     * The clicked view is ignored, and the result carries an empty Intent rather than null.
     */
    private void finishWithOk(View v) {
        sendResult(DialogInterface.BUTTON_POSITIVE, new Intent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_favorite_shortcut_supplement, container, false);

        // Only the positive button is wired, so this class never sends a negative result.
        v.findViewById(R.id.positive_btn)
                .setOnClickListener(view -> finishWithOk(view));

        return v;
    }

    public static class Creator extends BaseBuilder<Creator, ShortcutSupplementDialog> {

        public Creator() {
            super(ShortcutSupplementDialog.class);
        }
    }
}
