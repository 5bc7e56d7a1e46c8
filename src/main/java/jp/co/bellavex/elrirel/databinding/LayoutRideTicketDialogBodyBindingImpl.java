/*
 * Keeps one string in step with a text view. setTitle records the value and a dirty bit, and the
 * rebind it requests runs executeBindings later. That method takes and clears the flags under the
 * lock and writes the string to descriptionView. The public constructor finds four views by layout
 * tag and id map, and the private one assigns them and calls invalidateAll so the first pass
 * always sets the text. No observable fields are registered, so changes arrive only through
 * setTitle or setVariable.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.bellavex.elrirel.R;

/**
 * Binds the title string into descriptionView; the two label views are mapped but not bound.
 */
public class LayoutRideTicketDialogBodyBindingImpl extends LayoutRideTicketDialogBodyBinding {

    public LayoutRideTicketDialogBodyBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // The count of 4 sizes the bindings array for slots 0 to 3, which the private constructor
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, NO_BINDING_INFO, TICKET_WAITING_NUMBER_VIEW_IDS));
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Bit 0x2 is the full rebind; bit 0x1 marks a new title.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        // No observable fields are registered (local field count 0), so no field change can mark
        // anything dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        boolean flag = true;
        // Variable id 27 is the title; other ids return false.
        if (27 == variableId)
            setTitle((String) variable);
        else
            flag = false;
        return flag;
    }

    @Override
    public void setTitle(String v)
    {
        mTitle = v;
        synchronized (this)
        {
            // OR keeps a full-rebind bit 0x2 that is still waiting. Plain assignment would drop it
            // and skip a pending full pass.
            mDirtyFlags = 1L | mDirtyFlags;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings()
    {
        long flags;
        synchronized (this)
        {
            // Copying and zeroing in one locked step means a setTitle during this pass sets its
            // bit again and triggers another pass, so the change is not lost.
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String title = mTitle;
        // Mask 3 makes either a new title or a full rebind set the text, so a null title is
        // applied too.
        if ((flags & 3L) != 0L)
            TextViewBindingAdapter.setText(descriptionView, title);
    }

    private LayoutRideTicketDialogBodyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // bindings 0 and 1 are tagged views; 2 and 3 come from the id map.
        super(bindingComponent, root, 0, (TextView)bindings[1], (ConstraintLayout)bindings[0], (TextView)bindings[2], (TextView)bindings[3]);
        // Clears the layout tags that were used to find these views.
        descriptionView.setTag(null);
        rootLayout.setTag(null);
        // Tags the root view with this binding instance.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    private static final IncludedLayouts NO_BINDING_INFO = null;
    private static final SparseIntArray TICKET_WAITING_NUMBER_VIEW_IDS = new SparseIntArray();
    static
    {
        // Slot numbers must agree with the constructor casts: slot 2 becomes titleView and slot 3
        // becomes subtitleView.
        TICKET_WAITING_NUMBER_VIEW_IDS.put(R.id.ride_ticket_waiting_number_label, 2);
        TICKET_WAITING_NUMBER_VIEW_IDS.put(R.id.ride_ticket_waiting_number_label_sub, 3);
    }
}
