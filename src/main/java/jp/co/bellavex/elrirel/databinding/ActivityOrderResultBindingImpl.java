/*
 * Maps the order result layout's views and applies one inset rule to summaryLeft. There are no
 * variables and nothing is observed, so the single dirty bit is set only by invalidateAll and
 * cleared by executeBindings. The constructor maps nine views by tag and id, hands them to the
 * parent class, clears the tags on the two summary layouts and queues the first pass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.co.bellavex.elrirel.R;
import dev.chrisbanes.insetter.InsetterBindingAdapters;

/**
 * Binds the order result layout; its only binding applies a fixed set of toggles to summaryLeft on
 * the first full rebind.
 */
public class ActivityOrderResultBindingImpl extends ActivityOrderResultBinding {

    public ActivityOrderResultBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // Nine views are mapped; indices 2 to 8 come from ORDER_RESULT_VIEW_IDS and 0 and 1 are
        // the tagged summary layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, NO_BINDING_INFO, ORDER_RESULT_VIEW_IDS));
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Bit 0x1 is the only dirty bit, so a full rebind and the toggle pass are the same
            // thing.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    /**
     * There are no observable slots, so a field change never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        return false;
    }

    /**
     * Accepts every variable id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        return true;
    }

    @Override
    protected void executeBindings()
    {
        long flags;
        // Reads and clears the flags in one locked step so that hasPendingBindings turns false
        // after the pass.
        synchronized (this)
        {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // No variables feed this binding, so the toggles run only after invalidateAll, never on
        // later rebinds.
        if ((flags & 1L) != 0L)
            InsetterBindingAdapters.applyInsetsFromBooleans(summaryLeft, false, false, false, false, false, false, false, false, false, false, false, false, true, false, false, false, false);
    }

    private ActivityOrderResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // The argument order follows the parent constructor, not the indexes: index 7 goes first,
        // and indexes 0 and 1 are fifth and sixth.
        super(bindingComponent, root, 0, (ConstraintLayout)bindings[7], (View)bindings[3], (View)bindings[4], (TextView)bindings[8], (LinearLayout)bindings[0], (LinearLayout)bindings[1], (View)bindings[2], (View)bindings[5], (ScrollView)bindings[6]);
        // Clearing the tags marks these views as already mapped so later lookups skip them.
        summaryLeft.setTag(null);
        summaryRight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Null because the layout has no included bindings.
     */
    private static final IncludedLayouts NO_BINDING_INFO = null;
    private static final SparseIntArray ORDER_RESULT_VIEW_IDS;
    /**
     * Starts with all bits set so any check before the constructor finishes reports pending
     * bindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * Runs when the class loads, so the id map is ready before the public constructor calls
     * mapBindings.
     */
    static
    {
        ORDER_RESULT_VIEW_IDS = new SparseIntArray();
        ORDER_RESULT_VIEW_IDS.put(R.id.payment_layout, 2);
        ORDER_RESULT_VIEW_IDS.put(R.id.date_layout, 3);
        ORDER_RESULT_VIEW_IDS.put(R.id.driver_review_layout, 4);
        ORDER_RESULT_VIEW_IDS.put(R.id.reorder_layout, 5);
        ORDER_RESULT_VIEW_IDS.put(R.id.scroll_view, 6);
        ORDER_RESULT_VIEW_IDS.put(R.id.constraint_layout_order_result, 7);
        ORDER_RESULT_VIEW_IDS.put(R.id.notification_setting_layout, 8);
    }
}
