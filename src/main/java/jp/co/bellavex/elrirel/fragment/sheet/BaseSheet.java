/*
 * Gives every bottom sheet a non-null arguments Bundle from construction on, and a way to report a
 * button press to its target fragment through BaseDialogFragment's listener interface. Subclasses
 * call sendResult and may override refresh.
 */
package jp.co.bellavex.elrirel.fragment.sheet;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import jp.co.bellavex.elrirel.fragment.dialog.BaseDialogFragment;

/**
 * Base of the app's bottom sheets (shown through FragmentHelper): a sheet hands its pressed button
 * to the fragment that showed it, as BaseDialogFragment's dialogs do.
 */
public abstract class BaseSheet extends BottomSheetDialogFragment {

    public BaseSheet() {
        // FragmentHelper merges new arguments into these.
        setArguments(new Bundle());
    }

    /**
     * Called once FragmentHelper has merged new arguments into a sheet that is already shown.
     */
    public void refresh() {
    }

    /**
     * Hands the pressed button (a DialogInterface.BUTTON_* value) and its data to the target
     * fragment under its request code.
     */
    protected void sendResult(int which, @Nullable Intent data) {
        Fragment target = getTargetFragment();
        // With no target fragment, or with one that does not implement the listener, the result is
        // dropped without notice.
        if (target instanceof BaseDialogFragment.OnDialogResultListener) {
            ((BaseDialogFragment.OnDialogResultListener) target).onDialogResult(getTargetRequestCode(), which, data);
        }
    }
}
