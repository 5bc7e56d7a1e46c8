/*
 * Binds one row from a PaymentDetailDisplayItem. setViewModel stores it, sets bit 1 and requests a
 * rebind. executeBindings reads the name and amount display text, writing the name into textView2
 * and the amount into the inherited textView. Both bits share the 0x3 mask, so a pass either
 * rewrites both texts or does nothing. The item is read, not observed, since the base was given
 * zero local fields.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding that shows a payment detail's name and amount text.
 */
public class LayoutPaymentDetailTotalItemBindingImpl extends LayoutPaymentDetailTotalItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView textView2;

    /**
     * Starts with every bit set. invalidateAll in the constructor replaces it with 2 before the
     * first pass.
     */
    private long mDirtyFlags = -1L;

    public LayoutPaymentDetailTotalItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Both static tables are null, so mapBindings looks for no included layouts and no id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutPaymentDetailTotalItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, @NonNull Object[] bindings) {
        // Binding index 2 is the amount text; index 1 becomes textView2 for the name.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
        );

        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView2 = (android.widget.TextView) bindings[1];
        this.textView2.setTag(null);
        this.textView.setTag(null);

        // Records this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, so a fresh instance or a newly set view model both report pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is full invalidation, bit 1 a view model change; either passes the 0x3 mask.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were given to the base, so there is no observed source to report.
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((app.order.model.PaymentDetailDisplayItem) variable);
        } else {
            // Other ids return false and leave the view model unchanged.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable app.order.model.PaymentDetailDisplayItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 1 passes the 0x3 mask, so the next pass rereads both texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock means a setViewModel during the writes sets bit 1 again and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetAmountDisplayText = null;
        java.lang.String viewModelGetName = null;
        app.order.model.PaymentDetailDisplayItem viewModel = this.viewModel;
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model both texts stay null and the views are cleared.
                if (viewModel != null) {
                    viewModelGetAmountDisplayText = viewModel.getAmountDisplayText();
                    viewModelGetName = viewModel.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // textView2 shows the name and textView the amount.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, viewModelGetName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, viewModelGetAmountDisplayText);
        }
    }
}
