/*
 * Drives an arrival-time overlay from an OverlayUiState. Each binding pass reads up to four
 * LiveData from the state, registers this binding as their observer in slots 0 to 3, and applies
 * their values to the root, row and error visibility and to the message text. setViewModel,
 * invalidateAll and LiveData changes through onFieldChange only OR bits into mDirtyFlags and
 * request a rebind; executeBindings takes and clears the bits under the lock and redoes only the
 * LiveData whose mask they hit. mDirtyFlags starts at all ones because its initializer runs before
 * the constructor body, and the constructor's invalidateAll then replaces it with 0x20.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayUiState;
import h.a.a.a.a.text.Visibility;

/**
 * Binds an overlay whose root, row and error text follow three visibility LiveData and whose
 * message text follows one String LiveData.
 */
public class LayoutEstimatedArrivalTimeOnMapBindingImpl extends LayoutEstimatedArrivalTimeOnMapBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All four views are reached through binding tags, so no id map is needed.
        sViewsWithIds = null;
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Its visibility follows cancelVisibility.
     */
    private final android.widget.LinearLayout mboundView1;
    /**
     * Shows messageText.
     */
    private final android.widget.TextView mboundView2;
    /**
     * Its visibility follows errorVisibility.
     */
    private final android.widget.TextView mboundView3;

    public LayoutEstimatedArrivalTimeOnMapBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, 0 (the root) to 3, all found by binding tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutEstimatedArrivalTimeOnMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots: cancel, error, footer and message.
        super(bindingComponent, root, 4
            );
        // Each binding tag is cleared once its view is held in a field.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is the invalidateAll bit; 0x1 to 0x8 are the four LiveData and 0x10 the
                // view model.
                mDirtyFlags = 0x20L;
        }
        // requestRebind schedules executeBindings rather than running it inline.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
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
        // Only variable id 25 is accepted; anything else returns false.
        if (25 == variableId) {
            // A value of another type fails at the cast.
            setViewModel((OverlayUiState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(OverlayUiState ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // A new view model sets 0x10, which every mask below includes, so all four LiveData
            // are read again.
            mDirtyFlags |= 0x10L;
        }
        // Observers of this binding are told that variable 25 changed.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateLiveDataRegistration calls in executeBindings; an unknown
        // slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeBaseFare((LiveData<Visibility>) object, fieldId);
            case 1 :
                return onChangeTotalFare((LiveData<Visibility>) object, fieldId);
            case 2 :
                return onChangeMeterFare((LiveData<Visibility>) object, fieldId);
            case 3 :
                return onChangeTitle((LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds cancelVisibility; the method name and the parameter name do not match it, and
     * the code follows the slot.
     */
    private boolean onChangeBaseFare(LiveData<Visibility> ViewModelCancelVisibility, int fieldId) {
        // fieldId 0 is what the LiveData observer reports on a new value; returning true lets the
        // base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds errorVisibility.
     */
    private boolean onChangeTotalFare(LiveData<Visibility> ViewModelErrorVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds footerVisibility.
     */
    private boolean onChangeMeterFare(LiveData<Visibility> ViewModelFooterVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds messageText.
     */
    private boolean onChangeTitle(LiveData<java.lang.String> ViewModelMessageText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under one lock means a change during the pass sets
            // fresh bits and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<Visibility> viewModelCancelVisibility = null;
        androidx.lifecycle.LiveData<Visibility> viewModelFooterVisibility = null;
        Visibility viewModelErrorVisibilityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMessageText = null;
        // Read once so that all four LiveData come from the same model.
        OverlayUiState viewModel = this.viewModel;
        androidx.lifecycle.LiveData<Visibility> viewModelErrorVisibility = null;
        java.lang.String viewModelMessageTextGetValue = null;
        Visibility viewModelCancelVisibilityGetValue = null;
        Visibility viewModelFooterVisibilityGetValue = null;

        // 0x3f covers every bit, so any change goes into the read phase.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Each mask is that field's own bit + 0x10 (view model) + 0x20 (invalidateAll), for
            // example 0x31 = 0x1 + 0x10 + 0x20.
            if ((dirtyFlags & 0x31L) != 0) {

                    // With no model the LiveData stays null, so the slot is cleared and the value
                    // stays null.
                    if (viewModel != null) {
                        // read viewModel.cancelVisibility
                        viewModelCancelVisibility = viewModel.getCancelVisibility();
                    }
                    // Registering null releases the observer on the LiveData that was bound
                    // before.
                    updateLiveDataRegistration(0, viewModelCancelVisibility);


                    // A LiveData that has never been set also yields a null value.
                    if (viewModelCancelVisibility != null) {
                        // read viewModel.cancelVisibility.getValue()
                        viewModelCancelVisibilityGetValue = viewModelCancelVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorVisibility
                        viewModelErrorVisibility = viewModel.getErrorVisibility();
                    }
                    // Registering a different LiveData in a slot stops observing the one held
                    // there before; the same holds for slots 2 and 3 below.
                    updateLiveDataRegistration(1, viewModelErrorVisibility);


                    if (viewModelErrorVisibility != null) {
                        // read viewModel.errorVisibility.getValue()
                        viewModelErrorVisibilityGetValue = viewModelErrorVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.footerVisibility
                        viewModelFooterVisibility = viewModel.getFooterVisibility();
                    }
                    updateLiveDataRegistration(2, viewModelFooterVisibility);


                    if (viewModelFooterVisibility != null) {
                        // read viewModel.footerVisibility.getValue()
                        viewModelFooterVisibilityGetValue = viewModelFooterVisibility.getValue();
                    }
            }
            // 0x38 = 0x8 for the message + 0x10 + 0x20.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.messageText
                        viewModelMessageText = viewModel.getMessageText();
                    }
                    updateLiveDataRegistration(3, viewModelMessageText);


                    if (viewModelMessageText != null) {
                        // read viewModel.messageText.getValue()
                        viewModelMessageTextGetValue = viewModelMessageText.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {

            // The footer visibility drives the root view, so hiding it hides the whole overlay.
            BindingAdaptersKt.setVisibilityState(this.mboundView0, viewModelFooterVisibilityGetValue);
        }
        // Example: cancelVisibility emits and onChangeBaseFare sets 0x1. In the next pass 0x1 &
        // 0x31 = 1, so only the cancel value is reread and applied, because 0x1 & 0x32, 0x1 & 0x34
        // and 0x1 & 0x38 are all 0.
        if ((dirtyFlags & 0x31L) != 0) {

            BindingAdaptersKt.setVisibilityState(this.mboundView1, viewModelCancelVisibilityGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // A null message gives an empty text through the standard text adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelMessageTextGetValue);
        }
        // Each view is written only under the same mask that read its value in this pass, so no
        // view is set from a value that was skipped.
        if ((dirtyFlags & 0x32L) != 0) {

            // errorVisibility drives the text view in slot 3.
            BindingAdaptersKt.setVisibilityState(this.mboundView3, viewModelErrorVisibilityGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
