/*
 * Concrete binding for the walkthrough layout. The public constructor maps three views from the
 * inflated root and hands the recycler and the indicator to the base. The dirty-flag methods still
 * follow the usual data binding cycle, though no value is ever bound: invalidateAll marks one
 * pending bit and schedules a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether that has happened yet.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.view.PageIndicatorView;

/**
 * Binding for a layout holding a RecyclerView and a PageIndicatorView with no bound variables, so
 * nothing is ever pushed into the views.
 */
public class FragmentWalkThroughBindingImpl extends FragmentWalkThroughBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Both child views are only captured by id, and no expression touches them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.page_indicator, 2);
    }
    // views
    private final ConstraintLayout mboundView0;

    /**
     * Starts at -1, so every bit is set until the constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentWalkThroughBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the array size: slot 0 holds the root layout, and slots 1 and 2 hold the ids put in
        // sViewsWithIds, which the casts below rely on.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }
    private FragmentWalkThroughBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (PageIndicatorView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the lookup tag that mapBindings used to find the root layout.
        this.mboundView0.setTag(null);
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
            // The single dirty bit exists only so that hasPendingBindings reports true until
            // executeBindings runs.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // this layout declares no variables
        boolean variableSet = true;
        // This returns true for any id even though no variable is stored.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole job, because no view depends on any variable.
            mDirtyFlags = 0;
        }
    }
}
