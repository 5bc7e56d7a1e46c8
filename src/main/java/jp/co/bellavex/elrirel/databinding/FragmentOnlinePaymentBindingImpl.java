/*
 * Implements the payment button binding. The constructor maps two views from the root, wraps this
 * binding in a ClickHandler and calls invalidateAll, whose 0x2 flag makes the first
 * executeBindings attach that handler to the button. Setting the view model only stores it and
 * marks a flag. handleClick reads mViewModel at click time, so the model set most recently is the
 * one that gets onPaymentClicked. The dirty flags are read and cleared under the binding's own
 * lock, and hasPendingBindings reports any bit still set.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.progress.OnlinePaymentViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds one button whose clicks are sent to OnlinePaymentViewModel.onPaymentClicked.
 */
public class FragmentOnlinePaymentBindingImpl extends FragmentOnlinePaymentBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no includes and no views looked up by id, mapBindings only fills the slots for the
        // views bound in the layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout linearLayout;
    // listeners
    private final View.OnClickListener mCallback1;

    public FragmentOnlinePaymentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are two slots: slot 0 is the LinearLayout root and slot 1 is the button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentOnlinePaymentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            );
        this.linearLayout = (LinearLayout) bindings[0];
        // Once the views are mapped to slots, the tags that the layout put on them are cleared.
        this.linearLayout.setTag(null);
        this.button.setTag(null);
        setRootTag(root);
        // The id 1 is passed to handleClick as position, where it is ignored.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 makes the next executeBindings attach the click listener.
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
        // 24 is the viewModel variable id.
        if (24 == variableId) {
            setViewModel((OnlinePaymentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(OnlinePaymentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 marks the model as changed, but executeBindings only acts on 0x2. A new model is
            // read when clicked, so nothing needs rebinding.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so nothing observable is registered and no
        // field change ever reaches this method.
        return false;
    }

    @Override
    public final void handleClick(int position, View view) {
        // A null model turns the click into a no-op.
        OnlinePaymentViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onPaymentClicked();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setViewModel call during binding sets its bit for
            // the next pass instead of having it wiped here.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(mCallback1);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
