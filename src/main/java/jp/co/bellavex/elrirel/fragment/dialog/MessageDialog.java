/*
 * Builds a plain AlertDialog from the arguments that AlertDialogBuilder collects, adding only the
 * buttons whose text was set. Each button maps to a result code and a DialogAction. postResult
 * first updates the DialogViewModel and then posts the converter's event. show always uses the
 * class name as tag, so every MessageDialog reports to the same DialogViewModel, and a second show
 * adds a second dialog rather than reusing the first.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;

import jp.co.bellavex.elrirel.viewmodel.DialogViewModel;

/**
 * A dialog with a title, a message and up to three buttons. When a button closes it, the result
 * converter turns the result code into an event posted on the EventBus, and the pressed button goes
 * to the activity's DialogViewModel kept under this dialog's tag.
 */
public class MessageDialog extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_NEUTRAL = "neutral";
    /**
     * Same string as BaseDialogFragment's key, but a separate constant; each class reads a
     * converter stored by its own builder.
     */
    private static final String KEY_RESULT_CONVERTER = "result_converter";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Throws when the dialog was made without arguments; build always sets them.
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_MESSAGE));
        // A null text leaves the button out, so with no button text set at all the dialog has no
        // buttons and postResult never runs.
        if (args.getString(KEY_POSITIVE) != null) {
            // An AlertDialog button also closes the dialog, so postResult does not dismiss it
            // itself.
            builder.setPositiveButton(args.getString(KEY_POSITIVE),
                    (dialog, which) -> postResult(Activity.RESULT_OK, DialogViewModel.DialogAction.POSITIVE));
        }
        if (args.getString(KEY_NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(KEY_NEGATIVE),
                    (dialog, which) -> postResult(Activity.RESULT_CANCELED, DialogViewModel.DialogAction.NEGATIVE));
        }
        if (args.getString(KEY_NEUTRAL) != null) {
            // The converter sees -1 for positive, 0 for negative and 1 for neutral (RESULT_OK,
            // RESULT_CANCELED, RESULT_FIRST_USER).
            builder.setNeutralButton(args.getString(KEY_NEUTRAL),
                    (dialog, which) -> postResult(Activity.RESULT_FIRST_USER, DialogViewModel.DialogAction.NEUTRAL));
        }
        return builder.create();
    }

    private void postResult(int resultCode, DialogViewModel.DialogAction action) {
        // Skipped when the dialog has no tag, as when build's dialog is shown without one, or when
        // it is no longer attached to an activity.
        if (getTag() != null && getActivity() != null) {
            new ViewModelProvider(getActivity()).get(getTag(), DialogViewModel.class).getResult()
                    .setValue(new DialogViewModel.DialogResult(action, null));
        }
        ResultConverter<?> converter =
                (ResultConverter<?>) requireArguments().getSerializable(KEY_RESULT_CONVERTER);
        // The data passed on is always null here, unlike in BaseDialogFragment's finishWithResult.
        Object result = converter == null ? null : converter.toResult(resultCode, null);
        // A converter may turn a result into nothing, and then nothing is posted.
        if (result != null) {
            EventBus.getDefault().post(result);
        }
    }

    public static class AlertDialogBuilder {
        private final Bundle args = new Bundle();

        public AlertDialogBuilder setTitle(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        public AlertDialogBuilder setMessage(String message) {
            args.putString(KEY_MESSAGE, message);
            return this;
        }

        public AlertDialogBuilder setPositiveText(String text) {
            args.putString(KEY_POSITIVE, text);
            return this;
        }

        public AlertDialogBuilder setNegativeText(String text) {
            args.putString(KEY_NEGATIVE, text);
            return this;
        }

        public AlertDialogBuilder setNeutralText(String text) {
            args.putString(KEY_NEUTRAL, text);
            return this;
        }

        public AlertDialogBuilder setResultConverter(ResultConverter<?> converter) {
            args.putSerializable(KEY_RESULT_CONVERTER, converter);
            return this;
        }

        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog();
            dialog.setArguments(args);
            return dialog;
        }

        public MessageDialog show(FragmentManager fragmentManager) {
            MessageDialog dialog = build();
            dialog.show(fragmentManager, MessageDialog.class.getName());
            return dialog;
        }
    }
}
