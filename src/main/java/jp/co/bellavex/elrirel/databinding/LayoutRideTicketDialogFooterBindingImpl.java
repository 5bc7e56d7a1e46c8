/*
 * Drives one row's unitText from three values that arrive through setters. Each setter stores its
 * argument, ORs in its own dirty bit and requests a rebind. executeBindings then takes and clears
 * the flags under the lock and applies only the parts whose masks match, and invalidateAll's 0x8
 * matches every mask. The private constructor receives the views found by mapBindings, keeps the
 * root layout, clears the tags and calls invalidateAll, so the row is fully bound before any
 * setter runs.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.R;

/**
 * Binds three plain variables into unitText. Nothing here is observable, so updates happen only
 * through the setters.
 */
public class LayoutRideTicketDialogFooterBindingImpl extends LayoutRideTicketDialogFooterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the icon and the two label ids to slots 2 to 4. Slots 0 and 1 are found by layout tag
     * instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout mboundView0;
    /**
     * All bits stay set until the constructor calls invalidateAll, which replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.ride_ticket_icon_dropoff, 2);
        sViewsWithIds.put(R.id.ride_ticket_destination_label, 3);
        // Slots must agree with the constructor casts: 2 is iconView, 3 is labelText and 4 is
        // valueText.
        sViewsWithIds.put(R.id.ride_ticket_destination_label_sub, 4);
    }

    public LayoutRideTicketDialogFooterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size of 5 covers slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutRideTicketDialogFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
        );
        // Slot 0 is the root layout, kept here because the base class has no field for it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.unitText.setTag(null);
        this.setRootTag(root);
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
            // Assignment replaces the all-ones starting value, leaving only the full-rebind bit.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variables arrive boxed and are unboxed into int setters, so a null Integer for 10 or 11
        // throws a NullPointerException.
        if (10 == variableId) {
            setCount((java.lang.Integer) variable);
        } else if (9 == variableId) {
            setTitle((java.lang.String) variable);
        } else if (11 == variableId) {
            setPosition((java.lang.Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCount(int Count) {
        // Each setter sets one bit: 0x1, 0x2 and 0x4. Together with 0x8 for invalidate, these make
        // up the masks 0x9, 0xa and 0xc.
        this.position = Count;
        synchronized (this) {
            // OR keeps bits set by other setters since the last pass, so several changes are
            // applied in one rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setPosition(int Position) {
        this.count = Position;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are taken and cleared together under the lock, so a setter that runs during
            // this pass marks its bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int countUnboxInt = 0;
        // Fields are read once into locals, so every branch of this pass sees the same values.
        int Count = position;
        java.lang.String Title = title;
        int Position = count;
        int countInverseBindingAdaptersToIntCountAttrChanged3counterClockwise14InverseBindingAdaptersToIntCountAttrChanged3counterClockwise23 = 0;

        // With the 0x1 bit, the position field is applied as the text color, and 0x8 does the same
        // on a full pass.
        if ((dirtyFlags & 0x9L) != 0) {
            // Boxing and then unboxing a plain int gives the same int back. Example: position 5
            // gives 5.
            countUnboxInt = ViewDataBinding.safeUnbox(Integer.valueOf(Count));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            countInverseBindingAdaptersToIntCountAttrChanged3counterClockwise14InverseBindingAdaptersToIntCountAttrChanged3counterClockwise23 = ViewDataBinding.safeUnbox(Integer.valueOf(Position));
        }
        // With the 0x4 bit, the count field goes to unitText as its maximum length.
        if ((dirtyFlags & 0xcL) != 0) {
            // On the first pass, with flags 0x8 and no setPosition call yet, count is still 0, so
            // 0 is passed as the maximum length.
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.unitText, countInverseBindingAdaptersToIntCountAttrChanged3counterClockwise14InverseBindingAdaptersToIntCountAttrChanged3counterClockwise23);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // In the same way, before any setCount call, position is 0 and setTextColor receives
            // 0.
            this.unitText.setTextColor(countUnboxInt);
        }
        // The title text is set only for 0x2 or a full invalidate.
        if ((dirtyFlags & 0xaL) != 0) {
            // Example: after setTitle alone the flags are 0x2. Masks 0x9 and 0xc miss, so only the
            // text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, Title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
