/*
 * Connects the password fields to PasswordViewModel in both directions. Each EditText gets a
 * TextChangedHandler carrying an id, and handleTextChanged uses that id to call the matching
 * changed method on the model. Back from the model, executeBindings observes getIcon in slot 0 and
 * getHint in slot 1. A value change sets bit 0x1 or 0x2, a model swap sets 0x4 and a full rebind
 * sets 0x8. Each pass takes and clears the bits under the lock, then refreshes only the drawables
 * and watchers whose masks match, reading mViewModel once so the whole pass sees one model.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.viewmodel.password.PasswordViewModel;
import jp.co.bellavex.elrirel.listeners.TextChangedHandler;

/**
 * Binds the password fields to PasswordViewModel. Text edits are sent to the model, and the
 * end drawables follow the two LiveData status values.
 */
public class ActivityV4ChangePasswordBindingImpl extends ActivityV4ChangePasswordBinding implements TextChangedHandler.TextChangedCallback {

    /**
     * A null include table means no included layouts are mapped into the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 4 to 6 map the toggles by id. Indices 0 to 3 are tagged views in the layout.
        sViewsWithIds.put(R.id.new_password_visibility_toggle, 4);
        sViewsWithIds.put(R.id.new_password_confirm_visibility_toggle, 5);
        sViewsWithIds.put(R.id.current_password_confirm_visibility_toggle, 6);
    }
    // views
    private final LinearLayout linearLayout;
    // listeners
    private final TextViewBindingAdapter.OnTextChanged mCallback2;
    private final TextViewBindingAdapter.OnTextChanged mCallback3;
    private final TextViewBindingAdapter.OnTextChanged mCallback1;

    public ActivityV4ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the size of the bindings array: indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The base constructor takes views in a fixed order, so the indices here pair each view with
     * its slot: 3 current, 1 new, 2 confirm, 6 current toggle, 5 confirm toggle, 4 new toggle.
     */
    private ActivityV4ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: slot 0 is newPasswordStatus and slot 1 is confirmPasswordStatus.
        super(bindingComponent, root, 2
            , (EditText) bindings[3]
            , (CheckBox) bindings[6]
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (CheckBox) bindings[5]
            , (CheckBox) bindings[4]
            );
        // Only the tagged views have their tags cleared; the toggles, found by id, keep theirs.
        this.currentPassword.setTag(null);
        // Slot 0 must hold a LinearLayout for this cast to succeed.
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.newPassword.setTag(null);
        this.newPasswordConfirm.setTag(null);
        setRootTag(root);
        // Callback ids drive handleTextChanged: 1 is new password, 2 is confirm, 3 is current
        // password.
        mCallback2 = new TextChangedHandler(this, 2);
        mCallback3 = new TextChangedHandler(this, 3);
        mCallback1 = new TextChangedHandler(this, 1);
        // The first pass from this call carries bit 0x8, which attaches these three callbacks to
        // their fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 forces a full rebind. It also reattaches the text watchers and refreshes
                // both statuses, because the 0xd and 0xe masks include 0x8.
                mDirtyFlags = 0x8L;
        }
        // The rebind is only requested, so several invalidations before the next frame bind once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the all-ones start value, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 24 is the binding variable id for viewModel. Any other id is refused with false.
        if (24 == variableId) {
            setViewModel((PasswordViewModel) variable);
        }
        else {
            // The model is left unchanged when the id is refused.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(PasswordViewModel ViewModel) {
        // The field is written before the lock; executeBindings reads it once into a local, so one
        // pass works on a single model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 marks the view model as changed. It feeds both status masks, 0xd and 0xe.
            mDirtyFlags |= 0x4L;
        }
        // Property id 24 matches the id setVariable accepts.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The names differ from the data: slot 0 is registered with newPasswordStatus and
                // slot 1 with confirmPasswordStatus in executeBindings.
                return onChangeCurrentPasswordData((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeNewPasswordData((LiveData<Integer>) object, fieldId);
        }
        // Slots other than 0 and 1 are never registered, so they report no change.
        return false;
    }
    private boolean onChangeCurrentPasswordData(LiveData<Integer> CurrentPasswordData, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. It sets 0x1, which is part of mask
        // 0xd.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNewPasswordData(LiveData<Integer> NewPasswordData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is part of mask 0xe, so only the confirm drawable is refreshed.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void handleTextChanged(int id, CharSequence cs, int start, int before, int count) {
        switch(id) {
            case 1: {
                // The field is copied to a local before the null check, so a model cleared between
                // the check and the call cannot cause a null dereference.
                PasswordViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onNewPasswordChanged(cs);
                }
                break;
            }
            case 2: {
                PasswordViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onConfirmPasswordChanged(cs);
                }
                break;
            }
            case 3: {
                PasswordViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onCurrentPasswordChanged(cs);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a change that arrives during binding
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PasswordViewModel viewModel = this.mViewModel;
        // Both statuses default to 0 when the model or its LiveData is null, and 0 is then what
        // setEndDrawable receives.
        int newPasswordStatusGetValue = 0;
        int confirmPasswordStatusGetValue = 0;

        // 0xf is every bit this class uses; a zero result skips all LiveData reads.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1, 0x4 and 0x8: the status changed, the model changed, or a full rebind.
            if ((dirtyFlags & 0xdL) != 0) {
                    LiveData<Integer> newPasswordStatus = null;
                    if (viewModel != null) {
                        newPasswordStatus = viewModel.getIcon();
                    }
                    // Registration moves to the new LiveData, or is cleared when it is null. Later
                    // changes then call onFieldChange with slot 0.
                    updateLiveDataRegistration(0, newPasswordStatus);
                    // safeUnbox turns a null value into 0.
                    newPasswordStatusGetValue = ViewDataBinding.safeUnbox(
                            newPasswordStatus != null ? newPasswordStatus.getValue() : null);
            }
            // 0xe is 0x2, 0x4 and 0x8.
            if ((dirtyFlags & 0xeL) != 0) {
                    LiveData<Integer> confirmPasswordStatus = null;
                    if (viewModel != null) {
                        confirmPasswordStatus = viewModel.getHint();
                    }
                    updateLiveDataRegistration(1, confirmPasswordStatus);
                    confirmPasswordStatusGetValue = ViewDataBinding.safeUnbox(
                            confirmPasswordStatus != null ? confirmPasswordStatus.getValue() : null);
            }
        }
        // the text watchers are attached only on a full rebind
        if ((dirtyFlags & 0x8L) != 0) {
            // Only the on-text-changed slot is filled; the before and after watcher slots are
            // null.
            TextViewBindingAdapter.setTextWatcher(this.currentPassword, null, mCallback3, null, null);
            TextViewBindingAdapter.setTextWatcher(this.newPassword, null, mCallback1, null, null);
            TextViewBindingAdapter.setTextWatcher(this.newPasswordConfirm, null, mCallback2, null, null);
        }
        // Worked case: after setViewModel alone, dirtyFlags is 0x4. Both 0xd and 0xe match, so
        // both drawables refresh from the new model, while 0x8 is clear and the watchers stay as
        // attached.
        if ((dirtyFlags & 0xdL) != 0) {
            // getIcon supplies this value, so the new password field's end drawable follows that
            // LiveData.
            BindingAdaptersKt.setEndDrawable(this.newPassword, newPasswordStatusGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // getHint supplies the confirm field's end drawable.
            BindingAdaptersKt.setEndDrawable(this.newPasswordConfirm, confirmPasswordStatusGetValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
