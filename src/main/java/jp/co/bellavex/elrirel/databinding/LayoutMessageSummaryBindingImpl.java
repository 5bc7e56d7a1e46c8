/*
 * Binds one RideInfoHolder to an icon and four text views by observing five of its LiveData in
 * local slots 0 to 4. A slot change, setTaxiInfo or invalidateAll ORs a bit into mDirtyFlags under
 * the binding's lock and requests a rebind. executeBindings then takes and clears those bits,
 * re-registers and reads only the LiveData whose masks match, and writes just those views. The
 * slot numbers, dirty bits and masks must stay in step across onFieldChange, the onChange methods
 * and executeBindings.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.co.bellavex.elrirel.rideinfo.RideInfoHolder;

/**
 * Binds one ride info row: icon, company name, number label, number and sent time, each from its
 * own LiveData.
 */
public class LayoutMessageSummaryBindingImpl extends LayoutMessageSummaryBinding {

    /**
     * mapBindings returns six views, the root plus five bound children, which the private
     * constructor casts by index.
     */
    public LayoutMessageSummaryBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, NO_BINDING_INFO, DETAIL_ITEM_VIEW_IDS));
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Bit 0x40 is the full rebind bit; together with 0x20 it forces all five fields to be
            // re-read.
            mDirtyFlags = 64L;
        }
        // This only schedules executeBindings; the views change on that later pass.
        requestRebind();
    }

    /**
     * Any set bit counts, including 0x20 left by setTaxiInfo before its pass has run.
     */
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
     * Handles slot 0, the company icon url, and sets bit 0x1. Only fieldId 0 marks it dirty; any
     * other id returns false and leaves the flags as they are.
     */
    private boolean onChangeTitle(MutableLiveData<String> v, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 1L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Handles slot 3, the company name, and sets bit 0x8 so only the subtitleView update runs.
     */
    private boolean onChangeSubtitle(MutableLiveData<String> v, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 8L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Handles slot 2, the number, and sets bit 0x4 for valueView.
     */
    private boolean onChangeValue(MutableLiveData<String> v, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 4L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Handles slot 1, the number label, and sets bit 0x2 for unitView.
     */
    private boolean onChangeUnit(MutableLiveData<String> v, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 2L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Handles slot 4, the sent time, and sets bit 0x10 for noteView.
     */
    private boolean onChangeNote(MutableLiveData<String> v, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 16L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        // Local field ids must match the registration slots: 0 icon url, 1 number label, 2 number,
        // 3 company name, 4 sent time.
        switch (localFieldId)
        {
            // A true result lets the base class schedule a rebind; unknown slots return false and
            // change nothing.
            default:
                return false;

            case 2: // '\002'
                return onChangeValue((MutableLiveData) obj, fieldId);

            case 0: // '\0'
                return onChangeTitle((MutableLiveData) obj, fieldId);

            case 3: // '\003'
                return onChangeSubtitle((MutableLiveData) obj, fieldId);

            case 1: // '\001'
                return onChangeUnit((MutableLiveData) obj, fieldId);

            case 4: // '\004'
                return onChangeNote((MutableLiveData) obj, fieldId);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        boolean flag = true;
        // Variable id 17 is the ride info holder; other ids return false.
        if (17 == variableId)
            setTaxiInfo((RideInfoHolder) variable);
        else
            flag = false;
        // False tells the caller the id belongs to no variable of this layout.
        return flag;
    }

    @Override
    public void setTaxiInfo(RideInfoHolder v)
    {
        // The field itself is written outside the lock; executeBindings copies it once into a
        // local.
        mTaxiInfo = v;
        synchronized (this)
        {
            // OR keeps any pending LiveData bits so earlier changes are still applied.
            mDirtyFlags = 32L | mDirtyFlags;
        }
        // Id 17 is reported to property-change listeners of this binding before the rebind is
        // queued.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    // Bits 0x01-0x10 mark the observed LiveData fields, 0x20 the holder, 0x40 a full rebind.
    @Override
    protected void executeBindings()
    {
        // Example: after onChangeValue sets 0x4, flags is 0x4. Only the 0x64 test passes, so only
        // the number LiveData is re-registered and read and only valueView is set. The other
        // locals stay null and their views are not touched.
        long flags;
        String iconUrlText;
        String unitText;
        String numberText;
        String subtitleText;
        String noteText;
        synchronized (this)
        {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // One read keeps all five fields of this pass on the same holder.
        RideInfoHolder taxiInfo = mTaxiInfo;
        // Each field is read only when its own bit, 0x20 or 0x40 is set; untouched fields keep
        // their views as they are.
        if ((0x7fL & flags) != 0L)
        {
            // Example: after setTaxiInfo, flags holds 0x20, which is in every mask from 0x61 to
            // 0x70, so all five LiveData of the new holder are registered and their current values
            // applied.
            if ((0x61L & flags) != 0L)
            {
                LiveData data;
                if (taxiInfo != null)
                    data = taxiInfo.getCompanyIconUrl();
                else
                    data = null;
                // Registering with null when the holder is null removes the old observer in that
                // slot.
                updateLiveDataRegistration(0, data);
                // getValue is null until the LiveData has been given a value, and that null goes
                // to the view.
                if (data != null)
                    iconUrlText = (String) data.getValue();
                else
                    iconUrlText = null;
            } else
            {
                // This null is never written to a view, since the icon update below tests the same
                // mask.
                iconUrlText = null;
            }
            if ((0x62L & flags) != 0L)
            {
                LiveData data;
                if (taxiInfo != null)
                    data = taxiInfo.getNumberLabel();
                else
                    data = null;
                updateLiveDataRegistration(1, data);
                if (data != null)
                    unitText = (String) data.getValue();
                else
                    unitText = null;
            } else
            {
                unitText = null;
            }
            if ((0x64L & flags) != 0L)
            {
                LiveData data;
                if (taxiInfo != null)
                    data = taxiInfo.getNumber();
                else
                    data = null;
                updateLiveDataRegistration(2, data);
                if (data != null)
                    numberText = (String) data.getValue();
                else
                    numberText = null;
            } else
            {
                numberText = null;
            }
            if ((0x68L & flags) != 0L)
            {
                LiveData data;
                if (taxiInfo != null)
                    data = taxiInfo.getCompanyName();
                else
                    data = null;
                updateLiveDataRegistration(3, data);
                if (data != null)
                    subtitleText = (String) data.getValue();
                else
                    subtitleText = null;
            } else
            {
                subtitleText = null;
            }
            if ((0x70L & flags) != 0L)
            {
                LiveData data;
                if (taxiInfo != null)
                    data = taxiInfo.getSentTime();
                else
                    data = null;
                updateLiveDataRegistration(4, data);
                if (data != null)
                    noteText = (String) data.getValue();
                else
                    noteText = null;
            } else
            {
                noteText = null;
            }
        } else
        {
            // These nulls only satisfy definite assignment: every view mask lies inside 0x7f, so
            // with none of those bits set no view below is updated.
            noteText = null;
            iconUrlText = null;
            unitText = null;
            subtitleText = null;
            numberText = null;
        }
        if ((0x61L & flags) != 0L)
        {
            // The icon reuses bit 0x1, so an icon url change reloads only the image.
            BindingAdaptersKt.loadImageOrUri(iconView, iconUrlText, null);
        }
        if ((0x68L & flags) != 0L)
        {
            TextViewBindingAdapter.setText(subtitleView, subtitleText);
        }
        if ((0x62L & flags) != 0L)
        {
            TextViewBindingAdapter.setText(unitView, unitText);
        }
        if ((0x64L & flags) != 0L)
        {
            TextViewBindingAdapter.setText(valueView, numberText);
        }
        if ((0x70L & flags) != 0L)
        {
            TextViewBindingAdapter.setText(noteView, noteText);
        }
    }

    private LayoutMessageSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Five local fields, one per observed LiveData slot; no views come from the id map since
        // it is null.
        super(bindingComponent, root, 5);
        // Index 0 is the root and 1 to 5 are the icon, company name, number label, number and sent
        // time views, matching where executeBindings writes each value.
        rootLayout = (LinearLayout)bindings[0];
        // The tags were needed only while mapBindings located the views, so they are cleared here.
        rootLayout.setTag(null);
        iconView = (ImageView)bindings[1];
        iconView.setTag(null);
        subtitleView = (TextView)bindings[2];
        subtitleView.setTag(null);
        unitView = (TextView)bindings[3];
        unitView.setTag(null);
        valueView = (TextView)bindings[4];
        valueView.setTag(null);
        noteView = (TextView)bindings[5];
        noteView.setTag(null);
        // Lets the binding be found again from its root view.
        setRootTag(root);
        // Replaces the initial -1 with 0x40 and queues the first full bind.
        invalidateAll();
    }

    private final ImageView iconView;
    /**
     * Every access after construction is made while holding this binding's monitor.
     */
    private long mDirtyFlags = -1L;
    private final TextView noteView;
    private final TextView subtitleView;
    private final LinearLayout rootLayout;
    private final TextView unitView;
    private final TextView valueView;
    private static final IncludedLayouts NO_BINDING_INFO = null;
    private static final SparseIntArray DETAIL_ITEM_VIEW_IDS = null;
}
