/*
 * The constructor clears the root's tag and requests one pass. That pass only clears the dirty
 * bit, after which hasPendingBindings reports false until invalidateAll sets the bit again.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout bottom_sheet_dialog_title_and_message. The layout declares no variables, so the binding only maps its root
 * view, which the mapper creates it for.
 */
public class BottomSheetDialogTitleAndMessageBinding extends ViewDataBinding {

    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x1.
     */
    private long mDirtyFlags = -1L;

    public BottomSheetDialogTitleAndMessageBinding(DataBindingComponent bindingComponent, View root) {
        // One slot covers just the root view, with no include or id tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private BottomSheetDialogTitleAndMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has a slot to report.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
