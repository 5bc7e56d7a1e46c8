/*
 * Keeps a company row in step with the fare data of OrderParameterViewModel. setViewModel and the
 * three observed LiveData sources OR in dirty bits and request a rebind. executeBindings takes and
 * clears the bits under the lock, re-reads and re-registers only the sources whose masks match,
 * then writes nameText to the label, addressText to the image loader and enabled to the root's
 * visibility. A ClickHandler on the root calls handleClick, which opens company selection on the
 * view model.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.elrirel.brooklyn.domain.company.CompanyRouter;
import jp.co.bellavex.elrirel.activity.order.detail.ui.DetailScreenLiveData;
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds a root layout holding an icon and a label to an OrderParameterViewModel; dirty bits 0x1,
 * 0x2 and 0x4 track the three LiveData sources, 0x8 the view model, and 0x10 a full rebind.
 */
public class ViewOrderDetailCompanyBindingImpl extends ViewOrderDetailCompanyBinding  implements ClickHandler.ClickCallback {

    /**
     * Both are null because there are no included layouts and no views found only by id, so
     * mapBindings works from tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final android.util.SparseIntArray SPARSE_INCLUDES = null;
    /**
     * Starts with every bit set so the constructor's first rebind state is never mistaken for
     * clean.
     */
    private long mDirtyFlags = -1L;
    /**
     * The view at binding index 0; its visibility follows enabled and it holds the click listener.
     */
    private final android.widget.LinearLayout rootLayout;
    private final android.view.View.OnClickListener clickCallback;

    public ViewOrderDetailCompanyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots are mapped: index 0 is the root layout, 1 the icon and 2 the label.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, SPARSE_INCLUDES));
    }
    /**
     * bindings is indexed by tag: 1 and 2 go to the base class and 0 stays here. The 3 passed to
     * super is the count of observed LiveData slots, matching cases 0 to 2 of onFieldChange.
     */
    private ViewOrderDetailCompanyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.cancelCountDownPanel.setTag(null);
        this.separator.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // The id 1 is handed back as the reason argument of handleClick.
        this.clickCallback = new ClickHandler(this, 1);
        // Runs once every field, the click callback included, is assigned, so the queued first
        // pass has everything it writes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any pending per-field bits are replaced by the single
            // full-rebind bit, which every mask in executeBindings includes.
            mDirtyFlags = 0x10L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 24 is accepted; any other id leaves state untouched and returns false.
        if (24 == variableId) {
            // A null variable is accepted and clears the model; a value of another type makes the
            // cast throw ClassCastException.
            setViewModel((OrderParameterViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(OrderParameterViewModel viewModel) {
        // A null model is allowed: the next pass registers null in every slot, clears the label,
        // hands null to the image loader and hides the root.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Uses the same id 24 that setVariable accepts.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is nameText, 1 is
        // addressText and 2 is enabled. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSubtitleText((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeTitleText((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeDataVisible((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSubtitleText(LiveData<String> SubtitleText, int fieldId) {
        // Only field id 0 marks the view dirty; other ids are ignored and report no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleText(LiveData<String> TitleText, int fieldId) {
        // Slot 1, addressText: bit 0x2 makes the next pass reload the icon.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataVisible(LiveData<Boolean> DataVisible, int fieldId) {
        // Slot 2, enabled: bit 0x4 makes the next pass recompute the root's visibility.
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
        // Locals of sections that do not run keep these defaults. Each view write below uses the
        // same mask as its read, so a default never reaches a view.
        String subtitleText = null;
        DetailScreenLiveData fareLazy = null;
        LiveData<Boolean> dataVisible = null;
        int dataVisibleViewVISIBLEViewGONE = 0;
        String titleText = null;
        LiveData<String> titleTextGetValue = null;
        LiveData<String> subtitleTextGetValue = null;
        boolean dataVisibleGetValue = false;

        synchronized(this) {
            // Flags are copied and cleared under the lock so changes arriving during the rebind
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works from one model even if setViewModel runs meanwhile.
        OrderParameterViewModel viewModel = this.viewModel;

        // 0x1f covers the three LiveData bits, the view model bit and the full-rebind bit.
        if (((0x1fL & dirtyFlags) != 0)) {

            // fareLazy is fetched whenever any bit is set, since all three sources hang off it. A
            // null model or a null fareLazy leaves every source null.
            if (viewModel != null) {
                // read viewModel.fareLazy
                fareLazy = viewModel.getFareLazy();
            }
            // 0x19 is subtitle (0x1) plus view model (0x8) plus full rebind (0x10); the other
            // masks follow the same pattern with 0x2 and 0x4.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (fareLazy != null) {
                        // read viewModel.fareLazy.nameText
                        subtitleTextGetValue = fareLazy.getNameText();
                    }
                    // Registration runs even with a null source, so an old LiveData is no longer
                    // observed after the view model goes away.
                    updateLiveDataRegistration(0, subtitleTextGetValue);
                    if (subtitleTextGetValue != null) {
                        // The value may still be null before the LiveData is first set, and the
                        // label is then cleared.
                        subtitleText = subtitleTextGetValue.getValue();
                    }
            }
            // Example: a change to addressText alone sets 0x2. 0x2 & 0x1a is nonzero while 0x2 &
            // 0x19 and 0x2 & 0x1c are zero, so only the icon is reloaded.
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (fareLazy != null) {
                        // read viewModel.fareLazy.addressText
                        titleTextGetValue = fareLazy.getAddressText();
                    }
                    updateLiveDataRegistration(1, titleTextGetValue);
                    if (titleTextGetValue != null) {
                        titleText = titleTextGetValue.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (fareLazy != null) {
                        // read viewModel.fareLazy.enabled
                        dataVisible = fareLazy.getEnabled();
                    }
                    updateLiveDataRegistration(2, dataVisible);
                    // A null LiveData or a null value unboxes to false, which hides the layout.
                    dataVisibleGetValue = ViewDataBinding.safeUnbox(dataVisible != null ? dataVisible.getValue() : null);


                    // The 0x40 and 0x20 bits set here are local to this pass and never read
                    // afterwards.
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(dataVisibleGetValue) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // the layout is shown while the value is true
                        dataVisibleViewVISIBLEViewGONE = dataVisibleGetValue ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The address text is sent to the icon image loader, not to a text view.
            BindingAdaptersKt.loadImageOrUri(this.cancelCountDownPanel, titleText, null);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.separator, subtitleText);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // GONE on the root hides the icon and the label with it and frees their space.
            this.rootLayout.setVisibility(dataVisibleViewVISIBLEViewGONE);
        }
        // 0x10 is set only by invalidateAll, which the constructor calls, so the listener is
        // attached at least once.
        if ((dirtyFlags & 0x10L) != 0) {
            // The click listener is attached only on a full rebind, since the callback object
            // never changes.
            BindingAdaptersKt.setClickListener(this.rootLayout, this.clickCallback);
        }
    }

    /**
     * reason is not checked, because the only ClickHandler here is the one created with id 1.
     */
    @Override
    public final void handleClick(int reason, android.view.View view) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        OrderParameterViewModel viewModel = this.viewModel;
        // Without a view model a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);




        if (viewModelJavaLangObjectNull) {


            viewModel.openCompanySelection(CompanyRouter.ORDER_DETAIL);
        }
    }
}
