/*
 * Binds a checkbox row to a FilterViewModel: the checkbox follows the model's getEnabledInput
 * LiveData, and a click on the inner ConstraintLayout calls toggleEnabled. The setter and the
 * LiveData callback only mark bits and request a rebind. executeBindings then snapshots the bits,
 * re-registers the LiveData in slot 0, sets the checked state, and attaches the row listener on a
 * full rebind. After a toggle, the checkbox shows the new state once the model updates
 * getEnabledInput and onSelectedChanged fires.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import lib.lifecycle.livedata.NonNullLiveData;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.bookingchange.filter.FilterViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Checkbox row binding: bit 1 is the observed selection, bit 2 the view model, bit 4 a full
 * rebind.
 */
public class LayoutPreFixedFareConsentIsExpressInFutureBindingImpl extends LayoutPreFixedFareConsentIsExpressInFutureBinding  implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final View.OnClickListener mCallback356;
    private long mDirtyFlags;
    /**
     * Slot 0 is the FrameLayout root; only its tag is cleared, and nothing is bound to it.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;

    static {
        // Two views are found by id: textView7 lands in slot 3 and option in slot 4, which the
        // constructor passes as valueText and labelText.
        sViewsWithIds.put(R.id.textView7, 3);
        sViewsWithIds.put(R.id.option, 4);
    }

    public LayoutPreFixedFareConsentIsExpressInFutureBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots: 0 is the FrameLayout, 1 the clickable ConstraintLayout row, 2 the checkbox,
        // and 3 and 4 the two id-mapped TextViews.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private LayoutPreFixedFareConsentIsExpressInFutureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable slot, which is the selected-state LiveData at index 0.
        super(bindingComponent, root, 1, (CheckBox) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        // -1 sets every bit until invalidateAll below narrows it to 4.
        this.mDirtyFlags = -1;
        this.checkBox.setTag((Object) null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        setRootTag(root);
        this.mCallback356 = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onSelectedChanged(NonNullLiveData<Boolean> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != (long) 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = (long) 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                // Slot 0 is the only observer slot, and the cast holds because executeBindings
                // registers only getEnabledInput there.
                return onSelectedChanged((NonNullLiveData<Boolean>) obj, i2);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Variable id 24 is the only one accepted; any other id returns false and changes nothing.
        if (24 == i) {
            setViewModel((FilterViewModel) obj);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FilterViewModel filterViewModel) {
        this.viewModel = filterViewModel;
        synchronized (this) {
            // Bit 2 is inside mask 7, so a new model re-reads getEnabledInput and moves the
            // observer to its LiveData. A null model unregisters slot 0 and unchecks the box.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int i, View view) {
        // The click id is not checked, because only one ClickHandler (id 1) exists; a null view
        // model makes the click do nothing.
        FilterViewModel filterViewModel = this.viewModel;
        boolean z = filterViewModel != null ? true : false;
        if (z) {
            filterViewModel.toggleEnabled();
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        Boolean selected = null;
        synchronized ( this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = (long) 0;
        }
        // Read once, so the registration and the value come from the same model within this pass.
        FilterViewModel filterViewModel = this.viewModel;
        boolean z = false;
        // Mask 7 means a selection change, a new view model or a full rebind; any of these
        // re-reads the state.
        long j2 = j & 7;
        // Example: the LiveData emits true and onSelectedChanged sets 1. j & 7 is then 1, so the
        // box is set checked, while j & 4 is 0 and the listener is left as it was.
        if (j2 != 0) {
            NonNullLiveData<Boolean> selectedLazy = filterViewModel != null ? filterViewModel.getEnabledInput() : null;
            // Registering again on every matching pass switches observation to the current model's
            // LiveData, and null detaches the previous one.
            updateLiveDataRegistration(0, selectedLazy);
            if (selectedLazy != null) {
                selected = selectedLazy.getValue();
            }
            // A missing LiveData or a null value unboxes to false, so the box shows unchecked.
            z = ViewDataBinding.safeUnbox(selected);
        }
        if (j2 != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, z);
        }
        // The row click listener is attached only on a full rebind, never on data changes.
        if ((j & 4) != 0) {
            this.mboundView1.setOnClickListener(this.mCallback356);
        }
    }
}
