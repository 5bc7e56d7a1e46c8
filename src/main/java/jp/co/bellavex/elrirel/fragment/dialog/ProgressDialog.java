/*
 * Shows a transparent progress indicator that outside touches never dismiss. Whether the back key
 * can cancel it depends on the "cancelable" argument, which defaults to true. Cancelling reports
 * result -2 without data through dismissWithResult, either from the onCancel override or from a
 * listener that configureCancel installs when a "network_request_tag" argument is present.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.ui.StringUtils;

public class ProgressDialog extends BaseDialogFragment {

    /**
     * Called only from refreshContent; returns early without arguments or when StringUtils.isEmpty
     * reports the tag as empty.
     */
    private void configureCancel() {
        Bundle args = getArguments();

        if (args == null) {
            return;
        }

        String networkRequestTag = args.getString("network_request_tag");
        if (!StringUtils.isEmpty(networkRequestTag)) {
            requireDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissWithResult(-2, null, false);
                }
            });
        }
    }

    @Override
    public void refreshContent() {
        configureCancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs the base cancel handling first, then reports -2 with no data.
        dismissWithResult(-2, null, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireDialog is valid here because DialogFragment creates its dialog before calling
        // onCreateView.
        requireDialog().getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        // Outside touches never cancel, whatever the "cancelable" argument says.
        requireDialog().setCanceledOnTouchOutside(false);

        Bundle args = getArguments();

        if (args != null) {
            // With false, the back key cannot cancel either, so neither cancel path runs and the
            // dialog must be dismissed by its owner.
            setCancelable(args.getBoolean("cancelable", true));
        }

        return inflater.inflate(R.layout.dialog_progress, container, false);
    }

    public static class ProgressDialogBuilder extends BaseBuilder<ProgressDialogBuilder, ProgressDialog> {
        public ProgressDialogBuilder() {
            super(ProgressDialog.class);
        }

        public ProgressDialogBuilder setCancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return this;
        }
    }
}
