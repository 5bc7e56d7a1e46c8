package jp.co.bellavex.elrirel.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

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

    public BaseDialogFragment() {
        setArguments(new Bundle());
    }

    /**
     * Shows the current arguments in the dialog; called on start and by applyArguments.
     */
    public void refreshContent() {
    }

    /**
     * Shows arguments merged after the dialog was shown; before its dialog exists, onStart does it.
     */
    public void applyArguments() {
        if (getDialog() != null) {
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
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
        Fragment target = getTargetFragment();
        Object listener = target != null ? target : getActivity();
        if (listener instanceof OnDialogResultListener) {
            ((OnDialogResultListener) listener).onDialogResult(getTargetRequestCode(), resultCode, data);
        }
    }

    /**
     * Closes the dialog and posts on the EventBus what the builder's result converter makes of
     * the result; nothing is posted without a converter or when it makes null.
     */
    protected void finishWithResult(int resultCode, @Nullable Intent data) {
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
