/*
 * Gives the app's dialogs one way to take arguments and a set of ways to return a result. A
 * subclass builder fills a bundle and shows the dialog through DialogUtils. The dialog draws from
 * its arguments in refreshContent when it starts, or in applyArguments when later arguments
 * arrive. A result leaves in one of three ways: through dismissWithResult to a listener; through
 * sendResult to that listener and to a DialogViewModel keyed by the tag; or through
 * finishWithResult as an EventBus event made by the converter the builder stored.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.viewmodel.DialogViewModel;

/**
 * Base of the app's dialogs: the content comes from the argument bundle (always present), and a
 * result goes to the target fragment, or to the activity when there is none.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Receives a dialog's result with the request code given by setTargetFragment.
     */
    public interface OnDialogResultListener {
        void onDialogResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * With an empty bundle always set, requireArguments in finishWithResult finds no converter
     * rather than throwing.
     */
    public BaseDialogFragment() {
        setArguments(new Bundle());
    }

    /**
     * Shows the current arguments in the dialog; called on start and by applyArguments.
     */
    public void refreshContent() {
    }

    /**
     * Shows the title in the layout's dialog_title view, which a null title hides.
     */
    protected void setDialogTitle(@Nullable String title) {
        // Before the view exists, after it is gone, or in a layout without dialog_title, this does
        // nothing.
        TextView titleView = getView() == null ? null : getView().findViewById(R.id.dialog_title);
        if (titleView != null) {
            titleView.setText(title);
            // Only null hides it; an empty string leaves the view shown with no text.
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Takes in arguments merged after the dialog was shown.
     */
    public void onPrepare() {
    }

    /**
     * Shows arguments merged after the dialog was shown; before its dialog exists, onStart does it.
     */
    public void applyArguments() {
        // Without a dialog nothing is drawn here; onStart later calls refreshContent, but not
        // onPrepare.
        if (getDialog() != null) {
            onPrepare();
            refreshContent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    /**
     * Closes the dialog and hands the result to the target fragment or else to the activity, when
     * it is an OnDialogResultListener.
     */
    protected void dismissWithResult(int resultCode, @Nullable Intent data, boolean allowStateLoss) {
        // dismiss throws once the state is saved, while dismissAllowingStateLoss still closes the
        // dialog then.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
        Fragment target = getTargetFragment();
        // A target that is not a listener gets nothing, and the activity is not tried in its
        // place.
        Object listener = target != null ? target : getActivity();
        if (listener instanceof OnDialogResultListener) {
            ((OnDialogResultListener) listener).onDialogResult(getTargetRequestCode(), resultCode, data);
        }
    }

    /**
     * Closes the dialog and hands the pressed button (a DialogInterface.BUTTON_* value) with its
     * data on as dismissWithResult does, and to the activity's DialogViewModel kept under this
     * dialog's tag.
     */
    protected void sendResult(int which, @Nullable Intent data) {
        FragmentActivity activity = getActivity();
        String tag = getTag();
        dismissWithResult(which, data, false);
        if (activity != null && tag != null) {
            // BUTTON_POSITIVE (-1) maps to POSITIVE and BUTTON_NEUTRAL (-3) to NEUTRAL; anything
            // else, whether BUTTON_NEGATIVE (-2) or even 0, counts as NEGATIVE.
            DialogViewModel.DialogAction action = which == DialogInterface.BUTTON_POSITIVE
                    ? DialogViewModel.DialogAction.POSITIVE
                    : which == DialogInterface.BUTTON_NEUTRAL
                    ? DialogViewModel.DialogAction.NEUTRAL : DialogViewModel.DialogAction.NEGATIVE;
            // Keyed by the tag, so dialogs under different tags fill separate view models, and an
            // observer must ask the activity's provider with the same tag.
            new ViewModelProvider(activity).get(tag, DialogViewModel.class).getResult()
                    .setValue(new DialogViewModel.DialogResult(action, data));
        }
    }

    /**
     * Closes the dialog and posts on the EventBus what the builder's result converter makes of
     * the result; nothing is posted without a converter or when it makes null.
     */
    protected void finishWithResult(int resultCode, @Nullable Intent data) {
        // Always allows state loss, unlike sendResult, and passes no result to a target fragment
        // or the activity.
        dismissAllowingStateLoss();
        ResultConverter<?> converter = (ResultConverter<?>) requireArguments().getSerializable(KEY_RESULT_CONVERTER);
        Object result = converter == null ? null : converter.toResult(resultCode, data);
        if (result != null) {
            EventBus.getDefault().post(result);
        }
    }

    private static final String KEY_RESULT_CONVERTER = "result_converter";

    /**
     * Collects the arguments of a dialog of type F and shows it.
     */
    public static class BaseBuilder<B, F extends BaseDialogFragment> {
        protected final Bundle args = new Bundle();
        private final Class<F> fragmentType;

        public BaseBuilder(Class<F> fragmentType) {
            this.fragmentType = fragmentType;
        }

        /**
         * B must be the subclass builder's own type for chained calls to work; the cast is
         * unchecked, so a wrong B fails only where the result is used.
         */
        @SuppressWarnings("unchecked")
        public B setResultConverter(ResultConverter<?> converter) {
            args.putSerializable(KEY_RESULT_CONVERTER, converter);
            return (B) this;
        }

        public F show(FragmentManager fragmentManager) {
            return show(fragmentManager, null);
        }

        /**
         * Shows the dialog under the tag (the class name when null); a dialog of the same class
         * already shown is reused and gets the arguments.
         */
        public F show(FragmentManager fragmentManager, @Nullable String tag) {
            return DialogUtils.getOrCreateWithTag(fragmentManager, fragmentType, args, tag);
        }
    }
}
