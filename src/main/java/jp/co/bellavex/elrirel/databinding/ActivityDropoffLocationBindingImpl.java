/*
 * Binds the drop-off location screen's layout to a booking view model and a map view model, and
 * forwards its two button clicks to them. Each setter and each observed live data sets a bit in
 * one shared dirty-flag word, then requests a rebind. executeBindings takes and clears that word
 * under the object lock and refreshes only the views whose mask shares a bit with it. The booking
 * date time, read from the booking view model's ui state, goes to the included date-time layout,
 * and the booking view model itself goes to the included bottom sheet. Both included bindings run
 * their own bindings at the end of every pass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import dev.chrisbanes.insetter.InsetterBindingAdapters;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffUiState;
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffViewModel;
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import h.a.a.a.a.text.Visibility;

public class ActivityDropoffLocationBindingImpl extends ActivityDropoffLocationBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0, the root, includes two layouts that mapBindings puts at binding indices 4 and
        // 5; the 6 is the count of bound views, the same count the constructor passes to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"layout_booking_datetime_on_map", "layout_dropoff_bottom_sheet"}, new int[] {4, 5}, new int[] {R.layout.layout_booking_datetime_on_map, R.layout.layout_dropoff_bottom_sheet});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final LayoutBookingDatetimeOnMapBinding datetimeLayout;
    @NonNull
    private final ImageButton helpButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener helpClickListener;
    @Nullable
    private final android.view.View.OnClickListener backClickListener;

    /**
     * Collects the six bound views, indices 0 to 5, from the inflated root and hands them to the
     * private constructor.
     */
    public ActivityDropoffLocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    // Callback
    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // 1 is helpButton, which calls MapViewModel.navigateAway. 2 is closeButton, the layout's
        // favourite star, which opens the favourite shortcut (DropoffViewModel).
        switch (sourceId) {
            // The field is read once into a local, so the null check and the call see the same
            // object; a click before setMapViewModel, or after it is given null, does nothing.
            case 1: {
                // localize variables for thread safety
                MapViewModel mapViewModel = footerBinding;
                // mapViewModel != null
                boolean mapViewModelJavaLangObjectNull = false;
                mapViewModelJavaLangObjectNull = (mapViewModel) != (null);
                if (mapViewModelJavaLangObjectNull) {
                    mapViewModel.navigateAway();
                }
                break;
            }
            // A click with no booking view model set is ignored.
            case 2: {
                // localize variables for thread safety
                DropoffViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFavoriteShortcutClick();
                }
                break;
            }
        }
    }


    /**
     * The own-flags check takes the same lock the setters and field handlers use; after it, either
     * included binding with work also counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (datetimeLayout.hasPendingBindings()) {
            return true;
        }
        if (dialogBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // This replaces the flags rather than OR-ing into them: every mask in executeBindings
        // contains 0x80, so the next pass refreshes everything, including the one-time click and
        // inset setup.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        datetimeLayout.invalidateAll();
        dialogBinding.invalidateAll();
        requestRebind();
    }

    /**
     * localFieldId is the slot an observed object is registered in, 0 to 4, matching the 5 given
     * to the superclass. Slot n sets bit 1 << n, and only for fieldId 0, the whole-object change.
     * Any other fieldId returns false and schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeLayout((LayoutDropoffBottomSheetBinding) object, fieldId);
            case 1 :
                return onChangeDateTime((LiveData<org.threeten.bp.OffsetDateTime>) object, fieldId);
            case 2 :
                return onChangeMapState((LiveData<Visibility>) object, fieldId);
            case 3 :
                return onChangeNavigationState((LiveData<Visibility>) object, fieldId);
            case 4 :
                return onChangeMarkerState((LiveData<Visibility>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0 is in no mask of executeBindings, so a bottom sheet change only leaves this binding
     * pending; the sheet's views are updated by executeBindingsOn.
     */
    private boolean onChangeIncludeLayout(LayoutDropoffBottomSheetBinding IncludeLayout, int fieldId) {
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
    private boolean onChangeDateTime(LiveData<org.threeten.bp.OffsetDateTime> ViewModelDateTime, int fieldId) {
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
    private boolean onChangeMapState(LiveData<Visibility> FooterBindingMapState, int fieldId) {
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
    private boolean onChangeNavigationState(LiveData<Visibility> FooterBindingNavigationState, int fieldId) {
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
    private boolean onChangeMarkerState(LiveData<Visibility> ViewModelMarkerState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The owner is passed down so the included layouts observe their live data with the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        datetimeLayout.setLifecycleOwner(lifecycleOwner);
        dialogBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, telling the caller the variable is not this layout's; 24 and
        // 15 are also the ids the setters notify with.
        if (24 == variableId) {
            setBookingViewModel((DropoffViewModel) variable);
        }
        else if (15 == variableId) {
            setMapViewModel((MapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 6 is in no mask of executeBindings, so a new map view model refreshes no view; only
     * handleClick reads it, at click time.
     */
    public void setMapViewModel(@Nullable MapViewModel MapViewModel) {
        this.footerBinding = MapViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Bit 5 is in every mask except the 0x80-only block. A new booking view model therefore
     * re-reads the date time, redoes the null visibility bindings and is handed to the bottom
     * sheet.
     */
    public void setBookingViewModel(@Nullable DropoffViewModel BookingViewModel) {
        this.viewModel = BookingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock; a change during the pass sets
        // fresh bits that the next pass picks up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffViewModel viewModel = this.viewModel;
        LiveData<org.threeten.bp.OffsetDateTime> viewModelDateTime = null;

        // 0xbe is the union of the four masks inside this block, so the ui state is read only when
        // at least one of them applies.
        if ((dirtyFlags & 0xbeL) != 0) {
            DropoffUiState viewModelUiState = null;
            if (viewModel != null) {
                // read viewModel.uiState
                viewModelUiState = viewModel.getUiState();
            }
            // Example: the date-time live data emits, and onChangeDateTime sets 0x2. 0x2 & 0xa2 is
            // non-zero, but 0x2 shares no bit with 0xa4, 0xa8, 0xb0, 0xa0 or 0x80, so only the
            // start date is rebound.
            if ((dirtyFlags & 0xa2L) != 0) {
                if (viewModelUiState != null) {
                    viewModelDateTime = viewModelUiState.getDateTime();
                }
                // Registering slot 1 observes the new live data in place of the old one; with no
                // view model or ui state, the slot is registered with null.
                updateLiveDataRegistration(1, viewModelDateTime);
            }
            // The ui state holds no map, navigation or marker state: slots 2 to 4 stay empty and
            // those views keep their layout's visibility.
            if ((dirtyFlags & 0xa4L) != 0) {
                updateLiveDataRegistration(2, null);
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                updateLiveDataRegistration(3, null);
            }
            if ((dirtyFlags & 0xb0L) != 0) {
                updateLiveDataRegistration(4, null);
            }
        }
        // Shares mask 0xb0 with the slot 4 registration, so the title's binding is redone whenever
        // that slot would be.
        if ((dirtyFlags & 0xb0L) != 0) {
            BindingAdaptersKt.setVisibilityState(this.titleView, null);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.dialogBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            BindingAdaptersKt.setVisibilityState(this.closeButton, null);
        }
        // Only a full rebind reaches this block; the listeners are final fields, so the setup from
        // the first pass stays valid.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingAdaptersKt.setClickListener(this.closeButton, this.backClickListener);
            InsetterBindingAdapters.applyInsetsFromBooleans(this.container, false, false, false, false, false, false, false, false, false, false, false, false, true, false, false, false, false);
            BindingAdaptersKt.setClickListener(this.helpButton, this.helpClickListener);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            this.datetimeLayout.setStartDate(viewModelDateTime);
        }
        // The price is bound to null under the navigation slot's mask, 0xa8.
        if ((dirtyFlags & 0xa8L) != 0) {
            this.datetimeLayout.setPrice(null);
        }
        // The included layouts run their pending bindings only after this pass has given them the
        // new start date and view model.
        ViewDataBinding.executeBindingsOn(datetimeLayout);
        ViewDataBinding.executeBindingsOn(dialogBinding);
    }
    // dirty flag
    // bit 0: bottom sheet binding, bits 1-4: observed live data,
    // bit 5: booking view model, bit 6: map view model, bit 7: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    private ActivityDropoffLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of slots onFieldChange handles; bindings 3, 5 and 2 become the
        // superclass's titleView, dialogBinding and closeButton fields.
        super(bindingComponent, root, 5
            , (TextView) bindings[3]
            , (LayoutDropoffBottomSheetBinding) bindings[5]
            , (ImageButton) bindings[2]
            );
        // The tags mapBindings read to find each view are cleared once the view is taken.
        this.titleView.setTag(null);
        setContainedBinding(this.dialogBinding);
        this.closeButton.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.datetimeLayout = (LayoutBookingDatetimeOnMapBinding) bindings[4];
        setContainedBinding(this.datetimeLayout);
        this.helpButton = (ImageButton) bindings[1];
        this.helpButton.setTag(null);
        setRootTag(root);
        // listeners
        this.helpClickListener = new ClickHandler(this, 1);
        this.backClickListener = new ClickHandler(this, 2);
        // Replaces the all-ones starting flags with the full-rebind bit and schedules the first
        // pass.
        invalidateAll();
    }
}
