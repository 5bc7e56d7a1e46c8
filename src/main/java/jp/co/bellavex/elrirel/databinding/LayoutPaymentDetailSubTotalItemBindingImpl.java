/*
 * Binds one row from a PaymentDetailDisplayItem. setViewModel stores the item, sets bit 1 and
 * requests a rebind. executeBindings reads the name and amount display text and writes them to
 * nameView and the inherited amountView. invalidateAll sets bit 2 as the full-rebind bit. Either
 * bit passes the single 0x3 mask, so each pass rewrites both texts.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.order.model.PaymentDetailDisplayItem;

/**
 * Shows the name and amount text of a PaymentDetailDisplayItem.
 */
public class LayoutPaymentDetailSubTotalItemBindingImpl extends LayoutPaymentDetailSubTotalItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout linearLayout;
    private final TextView nameView;

    public LayoutPaymentDetailSubTotalItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 views: root 0, name 1, amount 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutPaymentDetailSubTotalItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            );
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.amountView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind. Together with 0x1 from setViewModel it forms the
                // 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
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
        // 8 is the viewModel variable id for this layout.
        if (8 == variableId) {
            setViewModel((PaymentDetailDisplayItem) variable);
        }
        else {
            variableSet = false;
        }
            // Ids other than 8 return false and leave the model untouched.
            return variableSet;
    }

    public void setViewModel(PaymentDetailDisplayItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing inside the lock lets a setViewModel during the writes set bit 1 again for a
            // later pass instead of being lost.
            mDirtyFlags = 0;
        }
        PaymentDetailDisplayItem viewModel = this.mViewModel;
        // One masked value serves both the read step and the write step, so they always run
        // together.
        long viewModelDirtyFlags = dirtyFlags & 0x3L;
        String viewModelName = null;
        String viewModelAmountDisplayText;

        // With a null model both texts are set to null, which clears the row.
        if (viewModelDirtyFlags != 0 && viewModel != null) {
            viewModelAmountDisplayText = viewModel.getAmountDisplayText();
            viewModelName = viewModel.getName();
        } else {
            // The amount is set to null here because it has no initializer, while the name already
            // starts as null.
            viewModelAmountDisplayText = null;
        }
        if (viewModelDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.nameView, viewModelName);
            TextViewBindingAdapter.setText(this.amountView, viewModelAmountDisplayText);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
