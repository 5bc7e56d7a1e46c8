/*
 * Binds one car-type choice in a list. The title shows a wheel chair name or the car name, price
 * and subtitle show the wheel chair description, and the icon marks whether this item is the one
 * currently selected. The transfer type decides whether price or subtitle is visible. Setters and
 * the observed LiveData only set dirty bits and request a rebind; executeBindings then recomputes
 * just the groups whose masks match. Two ClickHandler listeners route row and price taps to
 * handleClick, which forwards the current item to the view model.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.booking.model.CarType;
import h.a.a.a.c.c.booking.RouteType;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.v4.select_car_type.SelectCarTypeViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Data binding for one car type row. Dirty bits: 0x1 live selected type, 0x2 transfer type, 0x4
 * car item, 0x8 view model, 0x10 full rebind. Bits above 0x10 are set only inside executeBindings.
 */
public class LayoutV4CarTypeItemBindingImpl extends LayoutV4CarTypeItemBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    /**
     * Source id 1, attached to the row root.
     */
    private final View.OnClickListener firstClickListener;
    /**
     * Source id 2, attached to the price text.
     */
    private final View.OnClickListener secondClickListener;
    private final ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        // The wheel chair frame has no binding expression, so it is mapped by id into slot 5 of
        // the six binding slots.
        VIEW_ID_MAP.put(R.id.wheel_car, 5);
    }

    public LayoutV4CarTypeItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Six slots: root 0, title 1, price 2, subtitle 3, icon 4 and the wheel chair frame 5.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, INCLUDES, VIEW_ID_MAP));
    }

    private LayoutV4CarTypeItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 is the number of observable local fields; only field 0, the selected car type
        // LiveData, is watched.
        super(bindingComponent, view, 1
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // Clearing the tags removes the layout markers that mapBindings read, so the views are not
        // processed again.
        this.title.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.price.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(view);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        secondClickListener = new ClickHandler(this, 2);
        // All bits start dirty, so the first executeBindings fills every view and sets the click
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set reports pending work, including a bit a setter added while a bind
            // was running.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x10 is enough, because every group mask tested in executeBindings
            // includes 0x10.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Only field 0 is observed; any other id reports no change and does not trigger a rebind.
     */
    private boolean onChangeLiveData(LiveData<CarType> liveDataObject, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    // Bit 0x1 lies only in mask 0x1d, so a new selected value rechecks the icon
                    // but leaves the texts and the price and subtitle visibility alone.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the only one registered, through updateLiveDataRegistration in
                // executeBindings.
                return onChangeLiveData((LiveData<CarType>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The ids 2, 8 and 24 must match the ids passed to notifyPropertyChanged in the setters
        // below.
        if (2 == variableId) {
            setTransferType((RouteType) variable);
        } else if (8 == variableId) {
            setCarItem((CarType) variable);
        } else if (24 == variableId) {
            setViewModel((SelectCarTypeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets 0x2, which lies only in mask 0x12, so a new transfer type changes just the price and
     * subtitle visibility.
     */
    public void setTransferType(RouteType TransferType) {
        carTypeViewModel = TransferType;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Sets 0x4, which lies in masks 0x1d and 0x14, so both the item's texts and its selected state
     * are recomputed.
     */
    public void setCarItem(CarType CarType) {
        companyViewModel = CarType;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Sets 0x8, in mask 0x1d only: a new view model re-registers its LiveData and rechecks the
     * selection, while clicks read the field directly and need no rebind.
     */
    public void setViewModel(SelectCarTypeViewModel SelectCarTypeViewModel) {
        selectCarTypeViewModel = SelectCarTypeViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // Source 1 is the row click and source 2 is the price view click, as wired in
        // executeBindings.
        switch (sourceId) {
            case 1: {
                // localize variables
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // carItem
                CarType carItem = companyViewModel;
                // viewModel
                SelectCarTypeViewModel viewModel = selectCarTypeViewModel;



                // With no view model bound yet, clicks are silently ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // carItem is read at click time, so the call gets whatever item is bound now,
                    // which may be null.
                    viewModel.selectCarType(carItem);
                }
                break;
            }
            case 2: {
                // localize variables
                // carItem
                CarType carItem = companyViewModel;
                // viewModel
                SelectCarTypeViewModel viewModel = selectCarTypeViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Same checks as source 1, but the item goes to explainCarType instead of
                    // selectCarType.
                    viewModel.explainCarType(carItem);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during binding
        // marks the row dirty again instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field name
        RouteType transferType = carTypeViewModel;
        // field name
        CarType carItem = companyViewModel;
        // viewModel
        SelectCarTypeViewModel viewModel = selectCarTypeViewModel;
        // liveData = viewModel.selectedCarTypeLive
        LiveData<CarType> liveData = null;
        // liveData.value
        CarType carType = null;
        // transferType == SELF_TRANSFER
        boolean transferTypeSelfTransfer = false;
        // transferType == SLOPE
        boolean transferTypeSlope = false;
        // displaySubtitle
        int displaySubtitle = 0;
        // carType.getKeyName() equals carItem.getKeyName()
        boolean currentSelectedCarType = false;
        // currentSelectedCarType ? VISIBLE : INVISIBLE
        int iconVisibility = 0;
        // carItem.getKeyName()
        String carItemKey = null;
        // carType.getKeyName()
        String carKey = null;
        // displayPriceTextView
        int displayPriceTextView = 0;
        // carItem != null ? carItem.getWheelChairDesc() : null
        String carItemWheelChairDesc = null;
        // carItem != null ? carItem.getWheelChairName() : null
        String carItemWheelChairName = null;
        // carItem != null ? carItem.getCarName() : null
        String carItemCarName = null;
        // carItem.getWheelChairName() != null
        boolean hasWheelChair = false;
        // hasWheelChair ? carItem.getWheelChairName() : carItem.getCarName()
        String nameText = null;

        // 0x12 is a new transfer type or a full rebind. It drives only subtitle and price
        // visibility.
        if ((dirtyFlags & 0x12L) != 0) {
            // Example: SLOPE makes transferTypeSlope true and transferTypeSelfTransfer false, so
            // price is VISIBLE and subtitle GONE; SELF_TRANSFER does the reverse; null or any
            // other type leaves both GONE.
            transferTypeSelfTransfer = transferType == RouteType.SELF_TRANSFER;
            transferTypeSlope = transferType == RouteType.SLOPE;

            if (transferTypeSelfTransfer) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
            if (transferTypeSlope) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }

            // GONE, not INVISIBLE, so hidden text takes no space in the row.
            displaySubtitle = transferTypeSelfTransfer ? View.VISIBLE : View.GONE;
            displayPriceTextView = transferTypeSlope ? View.VISIBLE : View.GONE;
        }
        // 0x1d covers the live value, the item, the view model and a full rebind: each can change
        // which row is selected.
        if ((dirtyFlags & 0x1dL) != 0) {
            // A null carItem leaves carItemKey null; carKey.equals(null) is then false, so the
            // icon is hidden.
            if (carItem != null) {
                // read carItem.getKeyName()
                carItemKey = carItem.getKeyName();
            }
            if (viewModel != null) {
                // read viewModel.selectedCarTypeLive
                liveData = viewModel.getSelectedCarTypeLive();
            }
            // This re-registers field 0 even when liveData is null, so a replaced view model stops
            // being observed.
            updateLiveDataRegistration(0, liveData);

            // The value is read directly at bind time; later changes reach this binding through
            // field 0 as bit 0x1.
            if (liveData != null) {
                // read liveData.value
                carType = liveData.getValue();
            }
            if (carType != null) {
                // read carType.getKeyName()
                carKey = carType.getKeyName();
            }
            // With no selection, or no key on the selection, no row is treated as selected and
            // every check icon is hidden.
            if (carKey != null) {
                // Example: a selected key "S" and an item key "S" give true, while an item key "M"
                // or null gives false; carKey is the receiver, so a null item key causes no
                // exception.
                currentSelectedCarType = carKey.equals(carItemKey);
            }

            // Flags of 0x1 alone reach this block, so a new selection toggles the icon without
            // touching the texts, which need 0x14.
            if (currentSelectedCarType) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
            // INVISIBLE keeps the icon's space, so row text does not shift when the selection
            // changes.
            iconVisibility = currentSelectedCarType ? View.VISIBLE : View.INVISIBLE;

            // Texts depend only on the item, so they are recomputed for 0x4 or 0x10 but not when
            // just the selection or the view model changes.
            if ((dirtyFlags & 0x14L) != 0) {
                if (carItem != null) {
                    // read carItem.getWheelChairDesc()
                    carItemWheelChairDesc = carItem.getWheelChairDesc();
                    // read carItem.getWheelChairName()
                    carItemWheelChairName = carItem.getWheelChairName();
                }
                // A wheel chair name takes precedence over the car name as the title.
                hasWheelChair = carItemWheelChairName != null;

                if (hasWheelChair) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        }
        // 0x200 is set only when there is no wheel chair name, so the car name is read only when
        // it will be shown.
        if ((dirtyFlags & 0x200L) != 0 && carItem != null) {
            // read carItem.getCarName()
            carItemCarName = carItem.getCarName();
        }
        // When the flags miss 0x14, nameText stays null, but it is never applied, because the text
        // update below uses the same mask.
        if ((dirtyFlags & 0x14L) != 0) {
            // Example: wheel chair name "W" and car name "C" give "W"; a null wheel chair name
            // gives "C"; a null carItem gives null and clears the title.
            nameText = hasWheelChair ? carItemWheelChairName : carItemCarName;
        }

        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.title, nameText);
            // Price and subtitle receive the same description. SELF_TRANSFER and SLOPE exclude
            // each other, so at most one of the two views is visible.
            TextViewBindingAdapter.setText(this.price, carItemWheelChairDesc);
            TextViewBindingAdapter.setText(this.subtitle, carItemWheelChairDesc);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            this.icon.setVisibility(iconVisibility);
        }
        // Listeners are set only on a full rebind, because they never change after construction.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdaptersKt.setClickListener(this.rootLayout, firstClickListener);
            // The price view has a tap listener, but it is GONE unless the transfer type is SLOPE,
            // and a GONE view receives no taps.
            BindingAdaptersKt.setClickListener(this.price, secondClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Example: flags of 0x2 alone pass only the first block and this one, so just the
            // visibility of price and subtitle changes.
            price.setVisibility(displayPriceTextView);
            subtitle.setVisibility(displaySubtitle);
        }
    }
}
