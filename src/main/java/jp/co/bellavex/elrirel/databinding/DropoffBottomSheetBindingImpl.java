/*
 * Concrete binding for the drop-off bottom sheet. Setters record the view model and the handler
 * and mark dirty bits, then request a rebind. executeBindings then copies texts from the view
 * model into four views. It attaches the two click listeners only on a full rebind. Clicks come
 * back through _internalCallbackOnClick, which calls the handler current at that moment.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.bellavex.elrirel.fragment.sheet.DropoffHandler;
import jp.co.bellavex.elrirel.fragment.dropoff.DropoffViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

public class DropoffBottomSheetBindingImpl extends DropoffBottomSheetBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // Views with layout ids go into mapBindings slots 5 to 9; slots 0 to 4 are the root and
        // the bound views.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(jp.co.bellavex.elrirel.R.id.guideline_v_start, 5);
        viewsWithIds.put(jp.co.bellavex.elrirel.R.id.guideline_h_top, 6);
        viewsWithIds.put(jp.co.bellavex.elrirel.R.id.guideline_v_end, 7);
        viewsWithIds.put(jp.co.bellavex.elrirel.R.id.divider, 8);
        viewsWithIds.put(jp.co.bellavex.elrirel.R.id.ic_drag_handler, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout container;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener closeClickListener;
    @Nullable
    private final android.view.View.OnClickListener handleClickListener;

    // Callback
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Ids 1 and 2 match those passed to the two ClickHandler instances in the constructor.
        switch (sourceId) {
            // Id 2 belongs to the action button listener; the click is dropped while no handler is
            // set.
            case 2: {
                // localize variables for thread safety
                DropoffHandler dropoffHandler = mDropoffHandler;
                // dropoffHandler != null
                boolean dropoffHandlerJavaLangObjectNull = false;
                dropoffHandlerJavaLangObjectNull = (dropoffHandler) != (null);
                if (dropoffHandlerJavaLangObjectNull) {
                    dropoffHandler.onActionButtonClick();
                }
                break;
            }
            // Id 1 belongs to the listener on the price text, not a close button despite the field
            // name.
            case 1: {
                // localize variables for thread safety
                DropoffHandler dropoffHandler = mDropoffHandler;
                // dropoffHandler != null
                boolean dropoffHandlerJavaLangObjectNull = false;
                dropoffHandlerJavaLangObjectNull = (dropoffHandler) != (null);
                if (dropoffHandlerJavaLangObjectNull) {
                    dropoffHandler.onPriceTextClick();
                }
                break;
            }
        }
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero after any setter or invalidateAll, until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so it replaces all bits with the full-rebind bit,
                // which also satisfies the 0x5 text check in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding registers no observable fields (local field count 0), so nothing here
        // triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 18 selects the view model and 24 the handler; any other id returns false and
        // changes nothing.
        if (18 == variableId) {
            setDropoffViewModel((DropoffViewModel) variable);
        }
        else if (24 == variableId) {
            setDropoffHandler((DropoffHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDropoffViewModel(@Nullable DropoffViewModel DropoffViewModel) {
        this.mDropoffViewModel = DropoffViewModel;
        synchronized(this) {
            // Bit 0 makes the next executeBindings refresh all four texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setDropoffHandler(@Nullable DropoffHandler DropoffHandler) {
        this.mDropoffHandler = DropoffHandler;
        synchronized(this) {
            // Bit 1 alone makes executeBindings change nothing: flags 0x2 give 0x2 & 0x5 = 0 and
            // 0x2 & 0x4 = 0, because clicks read the handler directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a setter called during binding
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.bellavex.elrirel.fragment.dropoff.DropoffViewModel dropoffViewModel = mDropoffViewModel;
        java.lang.String dropoffViewModelTitle = null;
        java.lang.String dropoffViewModelButtonText = null;
        java.lang.String dropoffViewModelTitlePrice = null;
        java.lang.String dropoffViewModelDisclaimerText = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // With a null view model, all four strings stay null and the views are given null
                // text.
                if (dropoffViewModel != null) {
                    // read dropoffViewModel.buttonText
                    dropoffViewModelButtonText = dropoffViewModel.getButtonText();
                    // read dropoffViewModel.disclaimerText
                    dropoffViewModelDisclaimerText = dropoffViewModel.getDisclaimerText();
                    // read dropoffViewModel.titlePrice
                    dropoffViewModelTitlePrice = dropoffViewModel.getTitlePrice();
                    // read dropoffViewModel.title
                    dropoffViewModelTitle = dropoffViewModel.getTitle();
                }
        }
        // Mask 0x5 means the view model changed or a full rebind is pending.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, dropoffViewModelTitle);
            TextViewBindingAdapter.setText(this.priceText, dropoffViewModelTitlePrice);
            TextViewBindingAdapter.setText(this.actionButton, dropoffViewModelButtonText);
            TextViewBindingAdapter.setText(this.descriptionText, dropoffViewModelDisclaimerText);
        }
        // Only invalidateAll sets 0x4, so the listeners are attached on the first pass and on any
        // later full rebind, never on setter-only changes.
        if ((dirtyFlags & 0x4L) != 0) {
            BindingAdaptersKt.setClickListener(this.priceText, this.closeClickListener);
            BindingAdaptersKt.setClickListener(this.actionButton, this.handleClickListener);
        }
    }
    // dirty flag
    // bit 0: view model, bit 1: handler, bit 2: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;


    public DropoffBottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9, matching the highest id mapped in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private DropoffBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] camBindings) {
        // Slot order is not field order: the title is 2, price 3, button 4, description 1 and the
        // root container 0.
        super(bindingComponent, root, 0
            , (android.view.View) camBindings[8]
            , (androidx.constraintlayout.widget.Guideline) camBindings[6]
            , (androidx.constraintlayout.widget.Guideline) camBindings[7]
            , (androidx.constraintlayout.widget.Guideline) camBindings[5]
            , (android.widget.ImageView) camBindings[9]
            , (TextView) camBindings[2]
            , (TextView) camBindings[3]
            , (Button) camBindings[4]
            , (TextView) camBindings[1]
            );
        this.container = (ConstraintLayout) camBindings[0];
        // Clears the tags that mapBindings matched to locate the bound views.
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.priceText.setTag(null);
        this.actionButton.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // listeners
        this.closeClickListener = new ClickHandler(this, 1);
        // The listeners are created before invalidateAll, so the first executeBindings has
        // non-null listeners to attach.
        this.handleClickListener = new ClickHandler(this, 2);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }
}
