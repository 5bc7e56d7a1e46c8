/*
 * Binds the dropoff display dialog to a DropoffDisplayViewModel. The model's title, note and
 * address LiveData are observed in slots 0 to 2, and their values are passed into the included
 * header and footer bindings. setViewModel, invalidateAll and LiveData changes set bits in
 * mDirtyFlags and request a rebind; executeBindings then reads only the sources whose masks match
 * and runs both included bindings. Invalidation, pending-work checks and the lifecycle owner are
 * forwarded to the two included bindings so they stay in step with this one.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.activity.order.orderresult.DropoffDisplayViewModel;

/**
 * Dialog binding that copies three LiveData strings from a DropoffDisplayViewModel into two
 * included layouts.
 */
public class ActivityDropoffDisplayBindingImpl extends ActivityDropoffDisplayBinding {

    /**
     * Four slots in all: the root frame at 0, the card container at 1, and the header and footer
     * bindings at 2 and 3.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(4);
    private static final android.util.SparseIntArray SPARSE_INCLUDES;
    static {
        // Both included layouts sit inside slot 1 and are mapped to slots 2 and 3.
        INCLUDES.setIncludes(1, new String[] {"layout_dropoff_display_dialog_header", "layout_dropoff_display_dialog_footer"},
            new int[] {2, 3},
            new int[] {jp.co.bellavex.elrirel.R.layout.layout_dropoff_display_dialog_header
                , jp.co.bellavex.elrirel.R.layout.layout_dropoff_display_dialog_footer});
        SPARSE_INCLUDES = null;
    }
    /**
     * The -1 start value is replaced by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.FrameLayout rootLayout;
    private final LayoutDropoffDisplayDialogHeaderBinding headerBinding;
    private final LayoutDropoffDisplayDialogFooterBinding footerBinding;

    public ActivityDropoffDisplayBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots are mapped, but super is given a local field count of 3, one per LiveData
        // source.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, SPARSE_INCLUDES));
    }
    private ActivityDropoffDisplayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[1]
            );
        // The tags that mapBindings read are cleared once each view is held.
        this.layoutDropoffCard.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The header and footer come from mapBindings as bindings already made for the included
        // layouts, at the slots set in INCLUDES.
        this.headerBinding = (LayoutDropoffDisplayDialogHeaderBinding) bindings[2];
        setContainedBinding(this.headerBinding);
        this.footerBinding = (LayoutDropoffDisplayDialogFooterBinding) bindings[3];
        setContainedBinding(this.footerBinding);
        this.setRootTag(root);
        // Sets the full-rebind bit, so the first pass fills every view, with nulls while no model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not ORed, since 0x10 alone matches every mask in executeBindings.
            mDirtyFlags = 0x10L;
        }
        // Included bindings are invalidated as well so they repaint along with this one.
        this.headerBinding.invalidateAll();
        this.footerBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending work here.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 24 is accepted and routed to setViewModel; any other id leaves the
        // binding unchanged and returns false.
        if (24 == variableId) {
            // The cast throws ClassCastException if the object is not a DropoffDisplayViewModel.
            setViewModel((DropoffDisplayViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(DropoffDisplayViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // The 0x8 bit is in all three masks, so a new model re-reads the title, note and
            // address and re-registers their LiveData.
            mDirtyFlags |= 0x8L;
        }
        // Observers of this binding's property 24 hear about the new model.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Included bindings need the same owner so their own LiveData observers follow its
        // lifecycle.
        headerBinding.setLifecycleOwner(lifecycleOwner);
        footerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot numbers follow the updateLiveDataRegistration calls in executeBindings: 0
                // is the title, 1 the note, 2 the address.
                return onChangeHeaderText((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeDetailText((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeFooterText((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderText(LiveData<String> HeaderText, int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other id reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailText(LiveData<String> DetailText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooterText(LiveData<String> FooterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        LiveData<String> headerText = null;
        String detail = null;
        String header = null;
        LiveData<String> detailText = null;
        String footer = null;
        LiveData<String> footerText = null;

        synchronized(this) {
            // Copied and cleared under the lock so changes made during the rebind are kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DropoffDisplayViewModel viewModel = this.viewModel;

        // True when any of the five bits is set; the three inner checks then pick which sources to
        // re-read.
        if (((0x1fL & dirtyFlags) != 0)) {


            // 0x19 is title (0x1) plus view model (0x8) plus full rebind (0x10); 0x1a and 0x1c do
            // the same for note and address.
            if ((dirtyFlags & 0x19L) != 0) {
                    // Example: a new title value sets only 0x1, so only this block and the header
                    // setter below match, and the note and address are neither re-read nor re-set.
                    if (viewModel != null) {
                        headerText = viewModel.getTitle();
                    }
                    // Called even with null so the previous title LiveData stops being observed.
                    updateLiveDataRegistration(0, headerText);


                    if (headerText != null) {
                        // Null while the LiveData has no value, which clears the header text.
                        header = headerText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        detailText = viewModel.getNote();
                    }
                    updateLiveDataRegistration(1, detailText);


                    if (detailText != null) {
                        // The note value goes to the footer subtitle.
                        footer = detailText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModel != null) {
                        footerText = viewModel.getAddress();
                    }
                    updateLiveDataRegistration(2, footerText);


                    if (footerText != null) {
                        // The address value goes to the footer title.
                        detail = footerText.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.headerBinding.setText(header);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.footerBinding.setSubtitle(footer);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.footerBinding.setTitle(detail);
        }
        // The included bindings are run after their inputs are set so they show this pass's
        // values.
        executeBindingsOn(headerBinding);
        executeBindingsOn(footerBinding);
    }
}
