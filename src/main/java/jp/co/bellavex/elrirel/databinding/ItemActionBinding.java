/*
 * Binds a three-view row (a LinearLayout root, a button and a text view) to a DialogViewModel and
 * sends clicks on the button and text to that view model. The constructor maps the views, creates
 * two ClickHandler listeners carrying ids 1 and 2, and calls invalidateAll, whose dirty bit makes
 * executeBindings attach them. handleClick reads the inherited viewModel field at click time, so
 * replacing the view model needs no rebinding of listeners. mDirtyFlags is read and changed only
 * inside synchronized (this).
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.bellavex.elrirel.listeners.ClickHandler;

public class ItemActionBinding extends BaseBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;
    @NonNull
    private final android.widget.Button actionButton;
    @NonNull
    private final android.widget.TextView titleText;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Bit 1 marks a new view model and bit 2 a full rebind; the -1 start value becomes 2 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemActionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemActionBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);

        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.actionButton = (android.widget.Button) bindings[1];
        this.actionButton.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);

        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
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
        // Only id 24 is handled; any other id returns false so the caller can tell the variable
        // does not belong here.
        if (24 == variableId) {
            setViewModel((jp.co.bellavex.elrirel.activity.bookingchange.datetime.DialogViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable jp.co.bellavex.elrirel.activity.bookingchange.datetime.DialogViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Only bit 1 is set and executeBindings acts on bit 2 alone, so the listeners stay as
            // they are and see the new view model on the next click.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int id, android.view.View view) {
        switch (id) {
            case 1:
                // Read once into a local so the null test and the call see the same object; with
                // no view model the click is ignored.
                final jp.co.bellavex.elrirel.activity.bookingchange.datetime.DialogViewModel viewModelNotNull1 = viewModel;

                // Check if the temporary variable is not null...
                boolean viewModelNotNull1Boolean = viewModelNotNull1 != null;
                if (viewModelNotNull1Boolean) {
                    // ...then call the method on it.
                    viewModelNotNull1.fireClose();
                }
                break;
            case 2:
                final jp.co.bellavex.elrirel.activity.bookingchange.datetime.DialogViewModel viewModelNotNull = viewModel;

                // Check if the temporary variable is not null...
                boolean viewModelNotNullBoolean = viewModelNotNull != null;
                if (viewModelNotNullBoolean) {
                    // ...then call the method on it.
                    viewModelNotNull.fireCancel();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change arriving mid-pass sets a fresh bit
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 2) != 0) {
            BindingAdaptersKt.setClickListener(this.actionButton, mCallback1);
            BindingAdaptersKt.setClickListener(this.titleText, mCallback2);
        }
    }

}
