/*
 * Concrete binding for the main activity layout: it maps three views, hands the drawer and
 * navigation view to the parent class and keeps the root ConstraintLayout itself. There are no
 * variables or observed fields. The only binding work is a one-time insets setup on the root,
 * triggered by the dirty bit that invalidateAll sets in the constructor.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import dev.chrisbanes.insetter.InsetterBindingAdapters;

public class MainActivityBindingImpl extends MainActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public MainActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MainActivityBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, @NonNull Object[] bindings) {
        // mapBindings fixes the array order: index 0 is the root ConstraintLayout, 1 the drawer
        // and 2 the navigation view.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[1]
            , (com.google.android.material.navigation.NavigationView) bindings[2]
        );

        this.drawerLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.navigationView.setTag(null);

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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variables, so every id is reported as set and the value is dropped.
        return true;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 1 is set only by invalidateAll, so the insets are applied on the first pass and
        // again only after another invalidateAll; one of the seventeen flags is true and the rest
        // false.
        if ((dirtyFlags & 0x1) != 0) {
            InsetterBindingAdapters.applyInsetsFromBooleans(this.rootLayout, false, false, false, false, false, false, false, false, false, false, false, false, true, false, false, false, false);
        }
    }
}
