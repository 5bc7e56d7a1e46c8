/*
 * Binds the order detail layout to an OrderParameterViewModel and four included layout bindings.
 * Each observed LiveData or nested binding owns one slot and one dirty bit. onFieldChange sends a
 * change to the handler that sets that bit, and requestRebind later runs executeBindings. That
 * method takes the flags, re-registers and reads only the dirty sources, and pushes their values
 * into views. The view model bit and the full-rebind bit are in every mask, so setViewModel or
 * invalidateAll refreshes everything. Five ClickHandler callbacks call back into handleClick, and
 * the nested bindings share this binding's lifecycle owner, invalidation and execution pass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import h.a.a.a.a.text.TextHolder;
import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.detail.ui.DetailLiveData;
import jp.co.bellavex.elrirel.activity.order.detail.ui.DetailScreenLiveData;
import jp.co.bellavex.elrirel.activity.order.detail.ui.DetailStatusLiveData;
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Generated view binding for the order detail screen; one dirty bit per observed source, with bit
 * 15 (32768) for the view model and bit 16 (65536) for a full rebind.
 */
public class FragmentOrderParameterBindingImpl extends FragmentOrderParameterBinding  implements ClickHandler.ClickCallback {

    /**
     * There are 21 binding slots in all. Slots 0 to 14 are views bound here, 15 and 20 are views
     * with an id only, and 16 to 19 are included layouts declared in the static block.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(21);
    /**
     * Maps view ids to binding slots for views that have an id but no binding expression; it is
     * filled once in the static block.
     */
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    /**
     * Id 1. It is attached to footerLayout and ends in onPaymentClick.
     */
    @Nullable
    private final View.OnClickListener mCallback629;
    /**
     * Id 4. It is attached to divider and ends in onOrderClick.
     */
    @Nullable
    private final View.OnClickListener mCallback630;
    /**
     * Id 5. It is attached to confirmButton and ends in onDialogDismissed.
     */
    @Nullable
    private final View.OnClickListener mCallback631;
    /**
     * Id 2. It is attached to container and ends in showPaymentDetail.
     */
    @Nullable
    private final View.OnClickListener mCallback632;
    /**
     * Id 3. It is attached to summaryText and ends in showCompanyInfo.
     */
    @Nullable
    private final View.OnClickListener mCallback633;
    /**
     * Starts at -1 so every bit is set before the constructor's invalidateAll narrows it to the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    /**
     * Root view from slot 0; it only has its tag cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 1, the parent of the two company layouts included in slots 16 and 17; it only has its
     * tag cleared.
     */
    @NonNull
    private final FrameLayout mboundView1;
    /**
     * Slot 10, the parent of the fare layouts included in slots 18 and 19. Its visibility follows
     * the Visibility value observed in slot 5.
     */
    @NonNull
    private final ConstraintLayout mboundView10;
    @NonNull
    private final LinearLayout mboundView13;
    /**
     * Shows the image resource id read from slot 12.
     */
    @NonNull
    private final ImageView mboundView3;
    /**
     * Shows the TextHolder image state read from slot 10.
     */
    @NonNull
    private final ImageView mboundView4;
    /**
     * Shows the TextHolder image state read from slot 11.
     */
    @NonNull
    private final ImageView mboundView5;
    /**
     * Loaded from the string read from slot 9.
     */
    @NonNull
    private final ImageView mboundView8;

    /**
     * mapBindings walks the inflated view tree once and returns the 21-slot array that the private
     * constructor casts into fields.
     */
    public FragmentOrderParameterBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 21, sIncludes, sViewsWithIds));
    }

    /**
     * Order matters here. Fields are assigned and tags cleared before setRootTag, and the
     * ClickHandlers exist before invalidateAll, because the first executeBindings attaches them.
     */
    private FragmentOrderParameterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 15 is the count of observable slots, matching cases 0 to 14 in onFieldChange; adding
        // a slot means raising it and the flag masks together.
        super(bindingComponent, root, 15, (View) bindings[15], (ViewOrderDetailCompanyCartypeBinding) bindings[16], (ViewOrderDetailCompanyBinding) bindings[17], (TextView) bindings[11], (LinearLayout) bindings[7], (TextView) bindings[9], (TextView) bindings[12], (LayoutPreFixedFareBinding) bindings[18], (LayoutMeterFareBinding) bindings[19], (Button) bindings[14], (LinearLayout) bindings[2], (TextView) bindings[6], (View) bindings[20]);
        // Nested bindings must be registered as contained so their lifecycle owner and pending
        // state follow this binding.
        this.setContainedBinding(this.headerBinding);
        this.setContainedBinding(this.detailBinding);
        // These tags held the markers that mapBindings used to find bound views; they are cleared
        // once each view sits in a field.
        this.summaryText.setTag((Object) null);
        this.container.setTag((Object) null);
        this.noteText.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.setContainedBinding(this.driverBinding);
        this.setContainedBinding(this.summaryBinding);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView10 = (ConstraintLayout) bindings[10];
        this.mboundView10.setTag((Object) null);
        this.mboundView13 = (LinearLayout) bindings[13];
        this.mboundView13.setTag((Object) null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag((Object) null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag((Object) null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag((Object) null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag((Object) null);
        this.confirmButton.setTag((Object) null);
        this.footerLayout.setTag((Object) null);
        this.statusText.setTag((Object) null);
        // Stores this binding on the root view, which is how the data binding library later finds
        // the binding for that view.
        setRootTag(root);
        // The ids given to ClickHandler are the case numbers in handleClick, not the field
        // suffixes: 632 is 2, 630 is 4, 633 is 3, 631 is 5, 629 is 1.
        this.mCallback632 = new ClickHandler(this, 2);
        this.mCallback630 = new ClickHandler(this, 4);
        this.mCallback633 = new ClickHandler(this, 3);
        this.mCallback631 = new ClickHandler(this, 5);
        this.mCallback629 = new ClickHandler(this, 1);
        // Sets only the full-rebind bit, so the first executeBindings attaches the click
        // listeners.
        invalidateAll();
    }

    static {
        // Layouts included under view 1 take slots 16 and 17 of the bindings array; the two arrays
        // must stay in the same order as the names.
        sIncludes.setIncludes(1, new String[]{"view_order_detail_company_cartype", "view_order_detail_company"}, new int[]{16, 17}, new int[]{R.layout.view_order_detail_company_cartype, R.layout.view_order_detail_company});
        // Layouts included under view 10 take slots 18 and 19.
        sIncludes.setIncludes(10, new String[]{"layout_pre_fixed_fare", "layout_meter_fare"}, new int[]{18, 19}, new int[]{R.layout.layout_pre_fixed_fare, R.layout.layout_meter_fare});
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no bindings get slots 15 and 20, which are passed straight to the
        // base constructor.
        sViewsWithIds.put(R.id.button_booking, 15);
        sViewsWithIds.put(R.id.separator, 20);
    }

    /**
     * Each onXChanged handler marks one dirty bit and returns true only for field id 0, meaning
     * the whole object changed; other ids are ignored and return false.
     */
    private boolean onCartypeChanged(ViewOrderDetailCompanyCartypeBinding binding, int i) {
        // Returning true makes the base class request a rebind; false leaves the change ignored.
        if (i == 0) {
            synchronized ( this) {
                // Slot 8, bit 256 (1 shifted left by 8). No mask in executeBindings tests this
                // bit, so this change is acted on only by the executeBindingsOn calls at its end.
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    private boolean onCompanyChanged(ViewOrderDetailCompanyBinding binding, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 4, bit 16. Like the other nested slots, no mask tests it, and only the
                // final executeBindingsOn calls act on it.
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onPreFixedFareChanged(LayoutPreFixedFareBinding binding, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 7, bit 128. It is handled like the other nested bindings.
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onMeterFareChanged(LayoutMeterFareBinding binding, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 2, bit 4. It is handled like the other nested bindings.
                this.mDirtyFlags |= 4;

                return true;
            }
        }
        return false;
    }

    private boolean onStatusChanged(LiveData<String> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 9, bit 512. It leads to departureText being loaded into mboundView8.
                this.mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(LiveData<String> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 3, bit 8. It leads to dateText being set on noteText.
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledChanged(LiveData<Boolean> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 6, bit 64. It leads to confirmButton being enabled or disabled.
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(LiveData<String> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 1, bit 2. It leads to timeText being set on titleText.
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onHintChanged(LiveData<String> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 13, bit 8192. It leads to arrivalText being set on summaryText.
                this.mDirtyFlags |= 8192;
            }
            return true;
        }
        return false;
    }

    private boolean onCarTypeChanged(LiveData<Visibility> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 5, bit 32. It leads to the visibility of mboundView10 being updated.
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onCountChanged(LiveData<Integer> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 0, bit 1. It leads to the text resource of confirmButton being updated.
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondaryAmountChanged(LiveData<TextHolder> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 11, bit 2048. It leads to endRoute being shown on mboundView5.
                this.mDirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    private boolean onPrimaryAmountChanged(LiveData<TextHolder> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 10, bit 1024. It leads to startRoute being shown on mboundView4.
                this.mDirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    private boolean onBadgeCountChanged(LiveData<Integer> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 12, bit 4096. It leads to rating being shown as an image resource on
                // mboundView3.
                this.mDirtyFlags |= 4096;
            }
            return true;
        }
        return false;
    }

    private boolean onNoteChanged(LiveData<String> liveData, int i) {
        if (i == 0) {
            synchronized ( this) {
                // Slot 14, bit 16384. It leads to remarks being set on statusText.
                this.mDirtyFlags |= 16384;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any dirty bit here means a rebind is pending before the nested bindings are even
            // checked.
            if (this.mDirtyFlags != (long) 0) {
                return true;
            }
        }
        // Pending work in any included binding also counts, because executeBindings flushes all
        // four.
        if (this.headerBinding.hasPendingBindings() || this.detailBinding.hasPendingBindings() || this.driverBinding.hasPendingBindings()) {
            return true;
        } else if (this.summaryBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 65536 is bit 16, which executeBindings reads as the first-bind marker; the view
            // model bit 32768 is not set here.
            this.mDirtyFlags = (long) 65536;
        }
        // Nested bindings are invalidated too, so a full rebind refreshes the included layouts.
        this.headerBinding.invalidateAll();
        this.detailBinding.invalidateAll();
        this.driverBinding.invalidateAll();
        this.summaryBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // The case number is the slot given to updateLiveDataRegistration; for slots 0, 1, 3, 5, 6
        // and 9 to 14 the dirty bit is 1 shifted left by that slot.
        switch (i) {
            case 0:
                return onCountChanged((LiveData<Integer>) obj, i2);
            case 1:
                return onTitleChanged((LiveData<String>) obj, i2);
            case 2:
                return onMeterFareChanged((LayoutMeterFareBinding) obj, i2);
            case 3:
                return onSubtitleChanged((LiveData<String>) obj, i2);
            case 4:
                return onCompanyChanged((ViewOrderDetailCompanyBinding) obj, i2);
            case 5:
                return onCarTypeChanged((LiveData<Visibility>) obj, i2);
            case 6:
                return onEnabledChanged((LiveData<Boolean>) obj, i2);
            case 7:
                return onPreFixedFareChanged((LayoutPreFixedFareBinding) obj, i2);
            case 8:
                return onCartypeChanged((ViewOrderDetailCompanyCartypeBinding) obj, i2);
            case 9:
                return onStatusChanged((LiveData<String>) obj, i2);
            case 10:
                return onPrimaryAmountChanged((LiveData<TextHolder>) obj, i2);
            case 11:
                return onSecondaryAmountChanged((LiveData<TextHolder>) obj, i2);
            case 12:
                return onBadgeCountChanged((LiveData<Integer>) obj, i2);
            case 13:
                return onHintChanged((LiveData<String>) obj, i2);
            case 14:
                return onNoteChanged((LiveData<String>) obj, i2);
            // An unknown slot returns false, so no rebind is requested.
            default:
                return false;
        }
    }

    /**
     * LiveData in this binding's slots is observed only once an owner is set. Each included
     * binding holds its own observers, so the same owner is passed to all four.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.headerBinding.setLifecycleOwner(owner);
        this.detailBinding.setLifecycleOwner(owner);
        this.driverBinding.setLifecycleOwner(owner);
        this.summaryBinding.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // 24 is the generated id for the viewModel variable; any other id is rejected with false.
        if (24 == i) {
            setViewModel((OrderParameterViewModel) obj);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable OrderParameterViewModel orderParameterViewModel) {
        // Bit 32768 is inside every mask in executeBindings. The next pass therefore re-reads and
        // re-registers all eleven LiveData slots, reloads stateHolder and payment, and hands the
        // new model to the nested bindings.
        this.viewModel = orderParameterViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 32768;
        }
        // Notifies observers of the binding itself; the dirty bit alone is enough for its own
        // rebind.
        notifyPropertyChanged(24);
        // requestRebind schedules executeBindings rather than running it at once, so several
        // setter calls before the next frame merge into one pass.
        super.requestRebind();
    }

    /**
     * Each ClickHandler calls this with its fixed id. viewModel is read at click time, so a model
     * set later is used without attaching the listeners again.
     */
    @Override
    public final void handleClick(int i, View view) {
        OrderParameterViewModel orderParameterViewModel;
        // Each case drops the click while no view model is bound, so a click before setViewModel
        // does nothing.
        switch (i) {
            case 1:
                orderParameterViewModel = this.viewModel;
                boolean z = orderParameterViewModel != null ? true : false;
                if (z) {
                    orderParameterViewModel.onPaymentClick();
                    return;
                }
                return;
            case 2:
                orderParameterViewModel = this.viewModel;
                if (orderParameterViewModel != null) {
                    orderParameterViewModel.showPaymentDetail();
                    return;
                }
                return;
            case 3:
                orderParameterViewModel = this.viewModel;
                if (orderParameterViewModel != null) {
                    orderParameterViewModel.showCompanyInfo();
                    return;
                }
                return;
            case 4:
                orderParameterViewModel = this.viewModel;
                if (orderParameterViewModel != null) {
                    orderParameterViewModel.onOrderClick();
                    return;
                }
                return;
            case 5:
                orderParameterViewModel = this.viewModel;
                if (orderParameterViewModel != null) {
                    orderParameterViewModel.onDialogDismissed();
                    return;
                }
                return;
            // Ids other than 1 to 5 are ignored.
            default:
                return;
        }
    }

    /**
     * Works in two phases. First, under each mask, it re-registers the dirty LiveData slots and
     * reads their values into locals. Then it writes only the views whose masks hit, and last it
     * flushes the nested bindings.
     */
    @Override
    protected void executeBindings() {
        // j is this pass's snapshot of the flags; every test below reads j, not mDirtyFlags.
        long j;

        synchronized ( this) {
            j = this.mDirtyFlags;
            // The flags are taken and cleared under the lock, so a change made while binding sets
            // new bits and is not lost.
            this.mDirtyFlags = (long) 0;
        }
        // Read once into a local, so a setViewModel call during this pass only sets a new bit and
        // waits for the next pass.
        OrderParameterViewModel orderParameterViewModel = this.viewModel;
        // Locals start at defaults (null, 0, false) and are filled only by a branch whose mask
        // hits.
        TextHolder textHolder = null;
        TextHolder textHolder2 = null;
        Visibility visibility = null;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        DetailStatusLiveData stateHolder = null;
        DetailLiveData payment = null;
        int badgeImageRes = 0;
        int buttonTextRes = 0;
        boolean bookingEnabled = false;
        // 130667 is the union of the masks tested below; for example, 98305 = 65536 + 32768 + 1
        // means a full rebind, a new view model or slot 0 changing.
        if ((130667 & j) != 0) {
            // Every observed LiveData comes from getFareLazy. When the view model is null or
            // getFareLazy returns null, each slot is registered as null and its value stays null.
            DetailScreenLiveData detailScreen = orderParameterViewModel != null ? orderParameterViewModel.getFareLazy() : null;
            if ((98305 & j) != 0) {
                LiveData<Integer> liveData = detailScreen != null ? detailScreen.getCount() : null;
                // Registering null when there is no view model drops the observer from the
                // previous LiveData in that slot.
                updateLiveDataRegistration(0, liveData);
                // safeUnbox turns a null value into 0, so an unset text resource reaches
                // setTextRes as 0.
                buttonTextRes = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            }
            // 98306 = 98304 + 2, for slot 1.
            if ((98306 & j) != 0) {
                LiveData<String> liveData = detailScreen != null ? detailScreen.getTimeText() : null;
                updateLiveDataRegistration(1, liveData);
                str4 = liveData != null ? liveData.getValue() : null;
            }
            // 98312 = 98304 + 8, for slot 3.
            if ((98312 & j) != 0) {
                LiveData<String> liveData = detailScreen != null ? detailScreen.getDateText() : null;
                updateLiveDataRegistration(3, liveData);
                str = liveData != null ? liveData.getValue() : null;
            }
            // 98336 = 98304 + 32, for slot 5.
            if ((98336 & j) != 0) {
                LiveData<Visibility> liveData = detailScreen != null ? detailScreen.getStatus() : null;
                updateLiveDataRegistration(5, liveData);
                visibility = liveData != null ? liveData.getValue() : null;
            }
            // 98368 = 98304 + 64, for slot 6.
            if ((98368 & j) != 0) {
                LiveData<Boolean> liveData = detailScreen != null ? detailScreen.getSelected() : null;
                updateLiveDataRegistration(6, liveData);
                // A null value unboxes to false, so the booking button is disabled until a value
                // arrives.
                bookingEnabled = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            }
            // 98816 = 98304 + 512, for slot 9.
            if ((98816 & j) != 0) {
                LiveData<String> liveData = detailScreen != null ? detailScreen.getDepartureText() : null;
                updateLiveDataRegistration(9, liveData);
                str2 = liveData != null ? liveData.getValue() : null;
            }
            // 99328 = 98304 + 1024, for slot 10.
            if ((99328 & j) != 0) {
                LiveData<TextHolder> liveData = detailScreen != null ? detailScreen.getStartRoute() : null;
                updateLiveDataRegistration(10, liveData);
                textHolder = liveData != null ? liveData.getValue() : null;
            }
            // 100352 = 98304 + 2048, for slot 11.
            if ((100352 & j) != 0) {
                LiveData<TextHolder> liveData = detailScreen != null ? detailScreen.getEndRoute() : null;
                updateLiveDataRegistration(11, liveData);
                textHolder2 = liveData != null ? liveData.getValue() : null;
            }
            // 102400 = 98304 + 4096, for slot 12. A null or unset rating unboxes to 0, and that 0
            // is passed to setImageRes.
            if ((102400 & j) != 0) {
                LiveData<Integer> liveData = detailScreen != null ? detailScreen.getRating() : null;
                updateLiveDataRegistration(12, liveData);
                badgeImageRes = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            }
            // 106496 = 98304 + 8192, for slot 13.
            if ((106496 & j) != 0) {
                LiveData<String> liveData = detailScreen != null ? detailScreen.getArrivalText() : null;
                updateLiveDataRegistration(13, liveData);
                str3 = liveData != null ? liveData.getValue() : null;
            }
            // 114688 = 98304 + 16384, for slot 14.
            if ((114688 & j) != 0) {
                LiveData<String> liveData = detailScreen != null ? detailScreen.getRemarks() : null;
                updateLiveDataRegistration(14, liveData);
                str5 = liveData != null ? liveData.getValue() : null;
            }
            // Only a full rebind or a new view model refreshes these; they are not LiveData and
            // are not observed.
            if ((98304 & j) != 0 && orderParameterViewModel != null) {
                stateHolder = orderParameterViewModel.getStateHolder();
                payment = orderParameterViewModel.getPaymentLazy();
            }
        }
        // First binding: attach the click listeners once
        if ((65536 & j) != 0) {
            // This runs only under the first-bind bit, so listeners are attached once and not
            // reset on data changes.
            BindingAdaptersKt.setClickListener(this.divider, this.mCallback630);
            BindingAdaptersKt.setClickListener(this.summaryText, this.mCallback633);
            BindingAdaptersKt.setClickListener(this.container, this.mCallback632);
            BindingAdaptersKt.setClickListener(this.confirmButton, this.mCallback631);
            BindingAdaptersKt.setClickListener(this.footerLayout, this.mCallback629);
        }
        // Sets the nested view models only when the view model itself changes, so LiveData updates
        // don't reset them.
        if ((98304 & j) != 0) {
            this.headerBinding.setViewModel(orderParameterViewModel);
            this.detailBinding.setViewModel(orderParameterViewModel);
            this.driverBinding.setDriverViewModel(orderParameterViewModel);
            // With a null view model, stateHolder and payment stay null, so the nested bindings
            // are cleared as well.
            this.driverBinding.setVehicleViewModel(stateHolder);
            this.summaryBinding.setViewModel(orderParameterViewModel);
            this.summaryBinding.setDetailViewModel(payment);
        }
        // Each write uses the same mask as its read above, so a view is written only in a pass
        // that loaded its local. Otherwise a default null, 0 or false would overwrite the view.
        if ((106496 & j) != 0) {
            TextViewBindingAdapter.setText(this.summaryText, str3);
        }
        if ((98312 & j) != 0) {
            TextViewBindingAdapter.setText(this.noteText, str);
        }
        if ((98306 & j) != 0) {
            TextViewBindingAdapter.setText(this.titleText, str4);
        }
        if ((98336 & j) != 0) {
            BindingAdaptersKt.setVisibilityState(this.mboundView10, visibility);
        }
        if ((102400 & j) != 0) {
            BindingAdaptersKt.setImageRes(this.mboundView3, badgeImageRes);
        }
        if ((99328 & j) != 0) {
            BindingAdaptersKt.setImageState(this.mboundView4, textHolder);
        }
        if ((100352 & j) != 0) {
            BindingAdaptersKt.setImageState(this.mboundView5, textHolder2);
        }
        if ((98816 & j) != 0) {
            BindingAdaptersKt.loadImageOrUri(this.mboundView8, str2, null);
        }
        if ((98368 & j) != 0) {
            this.confirmButton.setEnabled(bookingEnabled);
        }
        if ((98305 & j) != 0) {
            BindingAdaptersKt.setTextRes(this.confirmButton, buttonTextRes);
        }
        if ((114688 & j) != 0) {
            TextViewBindingAdapter.setText(this.statusText, str5);
        }
        // Flushes the nested bindings now, so the whole screen updates in one pass.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
        ViewDataBinding.executeBindingsOn(this.detailBinding);
        ViewDataBinding.executeBindingsOn(this.driverBinding);
        ViewDataBinding.executeBindingsOn(this.summaryBinding);
    }
}
