/*
 * Binds one payment detail row from a PaymentDetailDisplayItem. setItem stores the item, marks bit
 * 1 and requests a rebind. executeBindings then reads the name and amount display text and writes
 * them to the two text views. Only one variable exists, so bits 1 and 2 share the single 0x3 mask
 * and every pass rewrites both texts. The item is read each pass, never observed.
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
 * Binds a payment detail row: amount into mBoundView1 and name into the base class's textView.
 */
public class LayoutPaymentDetailItemBindingImpl extends LayoutPaymentDetailItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with all bits set. The constructor's invalidateAll narrows it to 2 before any pass.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mBoundView0;
    private final TextView mBoundView1;

    public LayoutPaymentDetailItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views; index 2 is the textView passed to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutPaymentDetailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, since the item is a plain object read once per binding pass.
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        this.mBoundView0 = (LinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.mBoundView1 = (TextView) bindings[1];
        this.mBoundView1.setTag(null);
        this.textView.setTag(null);
        // Records this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, so a set item or a full invalidation both report pending work.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Two is the full-rebind bit, above item (1).
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only id 8 is accepted. Any other id returns false without touching the item.
        if (8 != variableId) {
            return false;
        }
        setItem((PaymentDetailDisplayItem) value);
        return true;
    }

    public void setItem(PaymentDetailDisplayItem viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 1 passes the 0x3 mask, so the next pass rereads the item.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroing under the lock means a setItem arriving during the view writes sets bit 1
            // again and schedules another pass.
            this.mDirtyFlags = 0;
        }
        String viewModelAmountTextUrl = null;
        String viewModelNameTextUrl = null;
        PaymentDetailDisplayItem viewModel = this.mViewModel;
        // Mask 3 is item plus full rebind; with a null item both texts stay null and the views are
        // cleared.
        if ((3 & dirtyFlags) != 0 && viewModel != null) {
            viewModelNameTextUrl = viewModel.getName();
            viewModelAmountTextUrl = viewModel.getAmountDisplayText();
        }
        if ((3 & dirtyFlags) != 0) {
            // The name and amount are applied together, so a new item always replaces both texts.
            TextViewBindingAdapter.setText(this.mBoundView1, viewModelAmountTextUrl);
            TextViewBindingAdapter.setText(this.textView, viewModelNameTextUrl);
        }
    }
}
