/*
 * Keeps the company and car type row in step with the fare data of OrderParameterViewModel.
 * setViewModel and the four observed LiveData sources OR in dirty bits and request a rebind.
 * executeBindings swaps the bits out under the lock and re-reads and re-registers only the sources
 * whose masks match. It then writes phoneText to titleText, nameText to valueText, addressText to
 * the icon loader and enabled to the index-0 container's visibility. Two ClickHandlers, made once
 * in the constructor and attached on a full rebind, send clicks through handleClick to the view
 * model.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import jp.co.elrirel.brooklyn.domain.company.CompanyRouter;
import jp.co.bellavex.elrirel.activity.order.detail.ui.DetailScreenLiveData;
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds the fare data from OrderParameterViewModel to the footer views. It routes clicks with ids
 * 1 and 2 back to the view model.
 */
public class ViewOrderDetailCompanyCartypeBindingImpl extends ViewOrderDetailCompanyCartypeBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout container;
    // listeners
    @Nullable
    private final View.OnClickListener secondaryClickListener;
    /**
     * Both are final and are created in the constructor before invalidateAll, so they exist before
     * the first pass is queued.
     */
    @Nullable
    private final View.OnClickListener primaryClickListener;

    public ViewOrderDetailCompanyCartypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 6 slots by view tag. There are no included layouts and no id-only
        // views, so both tables are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    // Callback
    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // sourceId is the id given to each ClickHandler in the constructor. 1 belongs to
        // footerLayout and 2 to container.
        switch (sourceId) {
            // Reads viewModel once into a local so that a concurrent setViewModel cannot null it
            // between the check and the call.
            case 2: {
                // localize variables for thread safety
                OrderParameterViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.fetchPreOrderScreenRouterAction();
                }
                break;
            }
            // The same single-read pattern. With no view model set, the click is ignored rather
            // than failing.
            case 1: {
                // localize variables for thread safety
                OrderParameterViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // This is the same call the company binding makes from its root click.
                    viewModel.openCompanySelection(CompanyRouter.ORDER_DETAIL);
                }
                break;
            }
        }
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial all-ones value counts as pending until the first pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 32L is 0x20, bit 5 (full rebind). It makes every mask in executeBindings match,
                // so all views and listeners are rebound.
                mDirtyFlags = 32L;
        }
        // The bit is set before requestRebind, so the scheduled pass sees it.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. 0 is
        // phoneText, 1 is nameText, 2 is addressText and 3 is enabled. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeDescription((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeSubtitle((LiveData<String>) object, fieldId);
            case 3 :
                return onChangeEmptyFlag((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0, phoneText: bit 0x1 makes the next pass reset titleText.
     */
    private boolean onChangeTitle(LiveData<String> ViewModelTitle, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Other ids return false and schedule
        // no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1, which executeBindings registers to nameText: bit 0x2 makes the next pass reset
     * valueText.
     */
    private boolean onChangeDescription(LiveData<String> ViewModelDescription, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2, addressText: bit 0x4 makes the next pass reload the icon.
     */
    private boolean onChangeSubtitle(LiveData<String> ViewModelSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3, enabled: bit 0x8 makes the next pass recompute the index-0 container's visibility.
     */
    private boolean onChangeEmptyFlag(LiveData<Boolean> ViewModelEmptyFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 24 is the generated id for the viewModel variable. An unknown id returns false so the
        // caller knows it was not applied here.
        if (24 == variableId) {
            // A null variable clears the model; a value of another type makes the cast throw
            // ClassCastException.
            setViewModel((OrderParameterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OrderParameterViewModel ViewModel) {
        // The field is stored before the dirty bit is set, so the rebind triggered below reads the
        // new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all four source masks, so each source is re-read and re-registered for
            // the new model. It is not in 0x20, so the listeners are left as they are.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        // notifyPropertyChanged informs property observers of this binding, and requestRebind
        // schedules executeBindings.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A change that arrives while bindings
            // run sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Sections whose mask does not match leave these defaults in place. The writes at the end
        // use the same masks, so those defaults are never written to a view.
        java.lang.String viewModelDescriptionGet = null;
        int viewModelEmptyFlagLiveDataValueInt0ViewVISIBLEViewGONE = 0;
        // Read once, so the pass works from one model even if setViewModel runs during it.
        jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel viewModel = this.viewModel;
        DetailScreenLiveData viewModelFareLazy = null;
        java.lang.String viewModelTitleGet = null;
        java.lang.String viewModelSubtitleGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEmptyFlag = null;
        boolean viewModelEmptyFlagLiveDataValueBoolean = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDescription = null;
        // Held boxed until safeUnbox below, so a LiveData with no value yet stays null up to that
        // point.
        java.lang.Boolean viewModelEmptyFlagLiveDataValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSubtitle = null;

        // 0x3f covers bits 0 to 5, meaning any LiveData, the view model or a full rebind.
        if ((dirtyFlags & 0x3fL) != 0) {

            // With no model, or no fareLazy, every source stays null. Each slot is then registered
            // with null, the texts are cleared, the icon loader gets null and the index-0
            // container is hidden.
            if (viewModel != null) {
                // read viewModel.fareLazy
                viewModelFareLazy = viewModel.getFareLazy();
            }

            // 0x31 is bits 0, 4 and 5. phoneText is re-read only when it changed, the view model
            // changed, or everything is invalid.
            if ((dirtyFlags & 0x31L) != 0) {
                // This read and case 0 of onFieldChange both use slot 0, so a change to phoneText
                // lands in bit 0x1 and brings the pass back here.
                if (viewModelFareLazy != null) {
                    // read viewModel.fareLazy.phoneText
                    viewModelTitle = viewModelFareLazy.getPhoneText();
                }
                // Always registers slot 0, even with null, so an observer on a previous view
                // model's LiveData is replaced.
                updateLiveDataRegistration(0, viewModelTitle);

                // getValue can be null before the LiveData is first set, and titleText is then
                // cleared.
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.getValue();
                }
            }
            // 0x32 is bits 1, 4 and 5, for nameText.
            if ((dirtyFlags & 0x32L) != 0) {
                // Example: right after setViewModel, dirtyFlags is 0x10, so this section and every
                // other source section runs.
                if (viewModelFareLazy != null) {
                    // read viewModel.fareLazy.nameText
                    viewModelSubtitle = viewModelFareLazy.getNameText();
                }
                updateLiveDataRegistration(1, viewModelSubtitle);

                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.getValue();
                }
            }
            // 0x34 is bits 2, 4 and 5, for addressText.
            if ((dirtyFlags & 0x34L) != 0) {
                // addressText feeds the icon, not a text view, as the write at the end of the pass
                // shows.
                if (viewModelFareLazy != null) {
                    // read viewModel.fareLazy.addressText
                    viewModelDescription = viewModelFareLazy.getAddressText();
                }
                updateLiveDataRegistration(2, viewModelDescription);

                if (viewModelDescription != null) {
                    viewModelDescriptionGet = viewModelDescription.getValue();
                }
            }

                // 0x38 is bits 3, 4 and 5, for enabled.
                if ((dirtyFlags & 0x38L) != 0) {
                        if (viewModelFareLazy != null) {
                            // read viewModel.fareLazy.enabled
                            viewModelEmptyFlag = viewModelFareLazy.getEnabled();
                        }
                        // Registering slot 3 means a later change to enabled arrives as
                        // onFieldChange with slot 3 and field 0, which sets 0x8.
                        updateLiveDataRegistration(3, viewModelEmptyFlag);

                        // A LiveData that has not been set yet leaves the value null here.
                        if (viewModelEmptyFlag != null) {
                            viewModelEmptyFlagLiveDataValue = viewModelEmptyFlag.getValue();
                        }

                        // safeUnbox turns a null Boolean into false. With no LiveData or no value
                        // yet, the container is treated as disabled.
                        viewModelEmptyFlagLiveDataValueBoolean = ViewDataBinding.safeUnbox(viewModelEmptyFlagLiveDataValue);
                    // Example: dirtyFlags 0x8 with enabled true becomes 0x88. Every later mask
                    // still sees only 0x8, so only the visibility is written.
                    if((dirtyFlags & 0x38L) != 0) {
                        if(viewModelEmptyFlagLiveDataValueBoolean) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }

                        // true gives VISIBLE; false or null gives GONE, so the hidden container
                        // takes no layout space.
                        viewModelEmptyFlagLiveDataValueInt0ViewVISIBLEViewGONE = (viewModelEmptyFlagLiveDataValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                }
        }
        // Listeners are fixed objects, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            BindingAdaptersKt.setClickListener(super.container, this.secondaryClickListener);
            BindingAdaptersKt.setClickListener(this.footerLayout, this.primaryClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The title text comes from fareLazy.phoneText, following the read above.
            TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        // Example: a new addressText sets 0x4. 0x4 & 0x34 is nonzero while 0x4 & 0x31, 0x32 and
        // 0x38 are zero, so only the icon is reloaded.
        if ((dirtyFlags & 0x34L) != 0) {
            // addressText is passed as the image source for iconView.
            BindingAdaptersKt.loadImageOrUri(this.iconView, viewModelDescriptionGet, null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The subtitle text comes from fareLazy.nameText.
            TextViewBindingAdapter.setText(this.valueText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Visibility goes to the index-0 container, not to the index-4 one that holds the id-2
            // listener.
            this.container.setVisibility(viewModelEmptyFlagLiveDataValueInt0ViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    // bits 0-3: observed live data, bit 4: view model, bit 5: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    private ViewOrderDetailCompanyCartypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed LiveData slots. The array indices match the layout's tag
        // order.
        super(bindingComponent, root, 4
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[1]
            );
        // Clearing the binding tags leaves each view's tag free for other use after mapping.
        super.container.setTag(null);
        this.titleText.setTag(null);
        this.iconView.setTag(null);
        this.valueText.setTag(null);
        this.footerLayout.setTag(null);
        // This class's private container, at binding index 0, hides the base class field of the
        // same name. Plain container here means index 0, and super.container means index 4.
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // Marks root as belonging to this binding, so the binding can later be found from the
        // view.
        setRootTag(root);
        // listeners
        this.secondaryClickListener = new ClickHandler(this, 2);
        this.primaryClickListener = new ClickHandler(this, 1);
        // Queues the first binding pass with only the full-rebind bit.
        invalidateAll();
    }
}
