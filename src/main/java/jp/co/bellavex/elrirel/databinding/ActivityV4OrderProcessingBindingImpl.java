/*
 * Maps the order processing layout into the base fields and applies window insets to its root
 * ConstraintLayout once. The constructor builds a nine-entry bindings array, passes slots 1 to 8
 * to the base constructor and keeps slot 0 as rootLayout. invalidateAll then sets the single dirty
 * bit, and the next executeBindings clears it and makes the one inset adapter call. Only another
 * invalidateAll sets the bit again, so insets are reapplied only then.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.R;

/**
 * Binding for the cancellation fee screen. It has no variables and no observed fields, so it binds
 * only once, on a full rebind.
 */
public class ActivityV4OrderProcessingBindingImpl extends ActivityV4OrderProcessingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 8 are the views mapped by id. Slot 0 is the root, which the constructor reads
        // separately.
        sViewsWithIds.put(R.id.confirm_cancellation_fee_layout, 1);
        sViewsWithIds.put(R.id.priority_immediate_retry_layout, 2);
        sViewsWithIds.put(R.id.cancel_count_down_panel, 3);
        sViewsWithIds.put(R.id.reply_polling_panel, 4);
        sViewsWithIds.put(R.id.top_guideline, 5);
        sViewsWithIds.put(R.id.center_guideline, 6);
        sViewsWithIds.put(R.id.bottom_guideline, 7);
        sViewsWithIds.put(R.id.error_dialog_container, 8);
    }

    /**
     * Kept so executeBindings can apply insets to it; the base class exposes no root-layout field.
     */
    private final ConstraintLayout rootLayout;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with the single bit
     * 0x1.
     */
    private long dirtyFlags = -1L;

    public ActivityV4OrderProcessingBindingImpl(@NonNull DataBindingComponent bindingComponent,
                                  @NonNull View root) {

        // The count of 9 covers slots 0 to 8. Lowering it would drop the error container in slot
        // 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityV4OrderProcessingBindingImpl(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {

        // The value 0 means no local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (Guideline) bindings[7]
                , (View) bindings[3]
                , (Guideline) bindings[6]
                , (View) bindings[1]
                , (FrameLayout) bindings[8]
                , (View) bindings[2]
                , (View) bindings[4]
                , (Guideline) bindings[5]
        );

        // Slot 0 must hold a ConstraintLayout, or this cast throws.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared; the id-mapped views in slots 1 to 8 keep theirs.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the lock that guards every write keeps the 64-bit value consistent.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No variable is handled here, yet every id is reported as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are cleared before the inset call, so a second pass without a new
            // invalidateAll does nothing.
            this.dirtyFlags = 0;
        }

        // This runs only when the full-rebind bit is pending. That bit is set by invalidateAll,
        // including the call made in the constructor.
        if ((dirtyFlags & 0x1L) != 0) {
            // The flags are positional and follow the adapter's parameter order, so only position
            // selects what is applied; exactly one, the thirteenth, is true.
            dev.chrisbanes.insetter.InsetterBindingAdapters.applyInsetsFromBooleans(this.rootLayout, false, false, false, false, false, false, false, false, false, false, false, false, true, false, false, false, false);
        }
    }

}
