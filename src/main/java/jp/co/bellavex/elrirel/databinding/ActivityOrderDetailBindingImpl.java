/*
 * Fills ActivityOrderDetailBinding from the inflated layout. It looks up four views by resource id
 * and takes the root layout from index 0. Nothing is observed and no variable is stored, so each
 * pass only clears the single dirty bit that invalidateAll sets. That is enough for
 * hasPendingBindings to turn false after the first pass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.bellavex.elrirel.R;

/**
 * Binding with no variables; it only maps the four tagged containers by id.
 */
public class ActivityOrderDetailBindingImpl extends ActivityOrderDetailBinding {

    /**
     * Null because the layout has no included bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Ids map to binding indexes 1 to 4; index 0 is the root, giving the size of 5 below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.map_fragment, 1);
        sViewsWithIds.put(R.id.nav_host_fragment_order_detail_bottom, 2);
        sViewsWithIds.put(R.id.map_overlay, 3);
        sViewsWithIds.put(R.id.order_detail_error_dialog_container, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * All bits start set, so the binding reports pending work until the first pass. invalidateAll
     * then narrows this to bit 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityOrderDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 5 covers the root at index 0 plus the four ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityOrderDetailBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, @NonNull Object[] bindings) {
        // Index 3 is the overlay and index 2 the order-detail host; the order follows the parent
        // constructor, not the id numbers.
        super(bindingComponent, root, 0
            , (androidx.fragment.app.FragmentContainerView) bindings[1]
            , (androidx.fragment.app.FragmentContainerView) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
        );

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root layout's tag is cleared here, and setRootTag then gives the root view this
        // binding's tag.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Schedules the first pass, which only clears the flag.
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable slots, so a field change never requests a rebind.
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything.
        return true;
    }


    @Override
    protected void executeBindings() {
        // Nothing to bind; clearing the flags is enough for hasPendingBindings to report false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
