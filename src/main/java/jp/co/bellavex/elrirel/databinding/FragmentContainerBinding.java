/*
 * Binds a layout whose one view is a FragmentContainerView and gives that view inset handling.
 * Pending work is held in a flag word guarded by the instance lock. invalidateAll sets bit 0x2 and
 * requests a rebind. executeBindings then takes and clears the word, and applies insets when that
 * bit was set.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.co.bellavex.elrirel.activity.orderdetail2.BookingTypeViewModel;

public class FragmentContainerBinding extends ContainerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public FragmentContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gets one slot and no include or id tables, so only bindings[0] is filled;
        // the private constructor casts it to FragmentContainerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FragmentContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FragmentContainerView) bindings[0]
        );
        this.fragmentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts at -1 so every bit is dirty until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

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
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 24 is accepted; any other id returns false and changes nothing.
        if (24 == variableId) {
            setViewModel((BookingTypeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BookingTypeViewModel ViewModel) {
        // Only stores the reference; no dirty bit is set, and executeBindings does not read it.
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means an invalidateAll during binding sets a
            // fresh flag instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            dev.chrisbanes.insetter.InsetterBindingAdapters.applyInsetsFromBooleans(this.fragmentContainer, false, false, false, false, false, false, false, false, false, false, false, false, true, false, false, false, false);
        }
    }
}
