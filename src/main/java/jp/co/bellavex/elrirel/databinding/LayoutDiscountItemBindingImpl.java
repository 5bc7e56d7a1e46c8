/*
 * Fills a discount row from a Discount: valueText gets the discount's type name, and labelText
 * gets the add_minus string formatted with 0. setViewModel and invalidateAll only OR bits into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock and rewrites both texts whenever either bit is set. No LiveData is observed, so only those
 * two calls cause a new pass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.bellavex.elrirel.R;

/**
 * Binding that shows a Discount's type name and a fixed add-minus label.
 */
public class LayoutDiscountItemBindingImpl extends LayoutDiscountItemBinding {

    /**
     * Both are null because the layout has no included layouts and no views found by id, so
     * mapBindings reaches every view by its binding tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * All bits stay set until the constructor's invalidateAll runs, so hasPendingBindings is true
     * from the start.
     */
    private long mDirtyFlags = -1L;

    public LayoutDiscountItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 valueText and 2 labelText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutDiscountItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, @NonNull Object[] bindings) {
        // Binding index 2 is the label and 1 the value.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
        );

        // The binding tags were only needed to find the views, so they are cleared once each view
        // is held in a field.
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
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
            // Bit 2 is full invalidation, bit 1 a view model change; both pass the 0x3 mask.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 is the variable id of viewModel; any other id is reported as not set. A value that is
        // not a Discount fails at the cast.
        if (8 == variableId) {
            setViewModel((app.fare.Discount) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable app.fare.Discount ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        // Setting the same Discount again still marks 0x1 and schedules a pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a setViewModel during the pass sets
        // fresh bits and gets a pass of its own.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so a concurrent setViewModel does not change it mid-pass.
        app.fare.Discount viewModel = this.viewModel;
        java.lang.String viewModelGetDiscountTypeName = null;
        java.lang.String labelTextGetResourcesGetStringRStringAdd_minus = null;
        app.fare.Payload viewModelAmt = null;
        if ((dirtyFlags & 0x3L) != 0) {

                // A null view model leaves the type name null, so valueText is cleared while
                // labelText is still written.
                if (viewModel != null) {
                    viewModelGetDiscountTypeName = viewModel.getDiscountTypeName();
                    viewModelAmt = viewModel.getAmount();
                }

            // The label always formats add_minus with 0, independent of the view model.
            labelTextGetResourcesGetStringRStringAdd_minus = labelText.getResources().getString(R.string.add_minus, 0);
        }
        // Example: after only setViewModel the flags are 0x1, and 0x1 & 0x3 = 1, so both texts are
        // set.
        if ((dirtyFlags & 0x3L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, labelTextGetResourcesGetStringRStringAdd_minus);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, viewModelGetDiscountTypeName);
        }
    }
}
