/*
 * Wires the trip summary's dateText to ConfirmViewModel.finish and binds nothing else; the views
 * are mapped from the root once, and their text is left as the layout sets it. invalidateAll marks
 * a full rebind, and executeBindings attaches the listener on that pass only. Later setViewModel
 * calls schedule passes that find no bit they act on.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.bookingchange.confirm.ConfirmViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Only wires a click on otherView that calls finish on the ConfirmViewModel. No view model value
 * is read during binding.
 */
public class LayoutPreFixedFareDescriptionBindingImpl extends LayoutPreFixedFareDescriptionBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The ids map to binding slots 2, 3 and 4. The root in slot 0 and dateText in slot 1 carry
        // binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pre_fixed_fare, 2);
        sViewsWithIds.put(R.id.pre_fixed_fare_description, 3);
        sViewsWithIds.put(R.id.other_description, 4);
    }

    /**
     * Slot 0. Only its tag is cleared, and no value or listener is bound to it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    // listeners
    @Nullable
    private final View.OnClickListener clickListener;

    /**
     * 0x1 means the view model changed and 0x2 means a full rebind.
     */
    private long mDirtyFlags = -1L;

    public LayoutPreFixedFareDescriptionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, which is the highest index in sViewsWithIds plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * The order of these casts must match the LayoutPreFixedFareDescriptionBinding constructor parameters.
     * bindings[1] becomes dateText.
     */
    private LayoutPreFixedFareDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 observer slots, onFieldChange is never given a change to handle. The casts put
        // slot 4 (other_description) in fromText, slot 2 (pre_fixed_fare) in toText and slot 3
        // (pre_fixed_fare_description) in priceText.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the two tag-found views have tags to clear; the id-found views are left as they
        // are.
        this.dateText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        // Replaces the initial -1 with 0x2, so the first pass attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData is observed, so any call here reports no change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setViewModel((ConfirmViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Setting the view model marks a bit that executeBindings never tests, because only the
     * listener depends on a rebind. The click reads the field when it happens.
     */
    @Override
    public void setViewModel(@Nullable ConfirmViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        // sourceId is ignored because only one handler exists. A null view model turns the click
        // into a no-op.
        ConfirmViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.finish();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setViewModel during the pass leaves 0x1 for a later
            // pass that does nothing.
            mDirtyFlags = 0;
        }
        // The listener is attached once, on the full-rebind pass.
        if ((dirtyFlags & 0x2L) != 0) {
            // dateText is the view that gets the click, so a tap on it calls finish on whatever
            // model is set at that moment.
            BindingAdaptersKt.setClickListener(this.dateText, this.clickListener);
        }
    }
}
