/*
 * Binds a dialog layout of two text views and two buttons to a ConfirmViewModel. The title and
 * message LiveData fill the texts, two button-state LiveData values are passed to
 * setVisibilityState for each button, and the buttons call confirm or dismiss. Observer callbacks,
 * setViewModel and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and refreshes just the views they cover. Click
 * listeners are attached only on the full pass that invalidateAll triggers.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.activity.payment.confirm.ConfirmViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import h.a.a.a.a.text.Visibility;

public class DialogButtonsBindingImpl extends DialogButtonsBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final Button mboundView3;
    private final Button mboundView4;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    /**
     * Dirty bits are 0x1 primary button state, 0x2 message, 0x4 title, 0x8 secondary button state
     * (the LiveData in observer slots 0 to 3), 0x10 view model replaced and 0x20 full rebind. The
     * constructor's invalidateAll overwrites the initial -1.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DialogButtonsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's five views into an array whose index 0 is the root
        // LinearLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four local fields are the four LiveData observer slots that executeBindings
        // registers.
        super(bindingComponent, root, 4);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // The ids 2 and 1 are the sourceId values handleClick switches on: 1 confirms and 2
        // dismisses.
        this.mCallback5 = new ClickHandler(this, 2);
        this.mCallback4 = new ClickHandler(this, 1);
        // Sets only 0x20, so the first executeBindings pass refreshes everything, including the
        // click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone is enough, because every mask tested in executeBindings includes it.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: slot 0 holds the LiveData
        // from getPrimaryButtonState and slot 3 the one from getSecondaryButtonState.
        switch (localFieldId) {
            case 0:
                return onChangePositiveState((LiveData<Visibility>) object, fieldId);
            case 1:
                return onChangeViewModelSubtitle((LiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelTitle((LiveData<String>) object, fieldId);
            case 3:
                return onChangeViewModelIcon((LiveData<Visibility>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePositiveState(LiveData<Visibility> positiveState, int fieldId) {
        // Only fieldId 0 marks the bit and reports the change as handled; any other id returns
        // false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(LiveData<String> viewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(LiveData<String> viewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIcon(LiveData<Visibility> viewModelIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 24 is the only variable id accepted; any other id leaves the binding unchanged and
        // returns false.
        if (24 == variableId) {
            setViewModel((ConfirmViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ConfirmViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x10 is in every group mask, so a new view model makes the next pass re-read all
            // four LiveData and re-register their observers.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the lock; a change that arrives afterwards sets
        // fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelSubtitleGet = null;
        LiveData<String> viewModelTitle = null;
        LiveData<Visibility> viewModelIcon = null;
        String viewModelTitleGet = null;
        ConfirmViewModel viewModel = mViewModel;
        LiveData<String> viewModelSubtitle = null;
        Visibility viewModelIconGetVisibilityState = null;
        Visibility positiveStateGetVisibilityState = null;
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: with only 0x1 set (primary state changed), 0x31 matches here but 0x32, 0x34
            // and 0x38 do not, so only the first button's visibility is recomputed.
            if ((dirtyFlags & 0x31L) != 0) {

                // A null view model registers null in the slot, which drops the old observer and
                // leaves the state null.
                viewModelIcon = ((viewModel != null) ? viewModel.getPrimaryButtonState() : null);
                updateLiveDataRegistration(0, viewModelIcon);


                if (viewModelIcon != null) {
                    viewModelIconGetVisibilityState = viewModelIcon.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                viewModelSubtitle = ((viewModel != null) ? viewModel.getMessage() : null);
                updateLiveDataRegistration(1, viewModelSubtitle);


                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                viewModelTitle = ((viewModel != null) ? viewModel.getTitle() : null);
                updateLiveDataRegistration(2, viewModelTitle);


                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                // viewModelIcon is reused here for the secondary button state, whose value goes to
                // the second button.
                viewModelIcon = ((viewModel != null) ? viewModel.getSecondaryButtonState() : null);
                updateLiveDataRegistration(3, viewModelIcon);


                if (viewModelIcon != null) {
                    positiveStateGetVisibilityState = viewModelIcon.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The text is set to null when the view model or its LiveData is null.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelSubtitleGet);
        }
        // Listeners are attached only on the full pass from invalidateAll; they are final fields,
        // so later passes need not set them again.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView3.setOnClickListener(mCallback4);
            this.mboundView4.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            BindingAdaptersKt.setVisibilityState(this.mboundView3, viewModelIconGetVisibilityState);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            BindingAdaptersKt.setVisibilityState(this.mboundView4, positiveStateGetVisibilityState);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        // Reading mViewModel once keeps the null check and the call on the same object, even if
        // setViewModel runs in the meantime.
        ConfirmViewModel viewModel = mViewModel;

        switch (sourceId) {
            case 2: {


                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click with no view model set does nothing.
                if (viewModelJavaLangObjectNull) {


                    viewModel.dismiss();
                }
                break;
            }
            case 1: {


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Source 1 is the first button (mboundView3), which is wired to mCallback4.
                    viewModel.confirm();
                }
                break;
            }
        }
    }
}
