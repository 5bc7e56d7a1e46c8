/*
 * Binds the map overlay to OverlayViewModel. Each LiveData change raises its own dirty bit.
 * executeBindings copies the bits, then re-reads and re-registers only the UI state LiveData whose
 * mask matches, and pushes those values to the views and panels. setOverlayViewModel and
 * invalidateAll raise the wide 0x100 and 0x200 bits, which every field mask contains, so either
 * one forces every LiveData to be read again. Clicks on the background and the action button go
 * through ClickHandler to handleClick, which looks up the current view model at click time; both
 * panels also share this binding's lifecycle owner.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayUiState;
import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds the route overlay: one view model, six LiveData fields read from its UI state, and two
 * included panels whose own pending bindings are checked, invalidated and executed along with this
 * one.
 */
public class FragmentOrderDetailMapOverlayBindingImpl extends FragmentOrderDetailMapOverlayBinding implements ClickHandler.ClickCallback {

    /**
     * Both tables are filled in the static block at the end of the class, which runs before any
     * instance is built.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root ConstraintLayout comes from slot 0; its visibility follows the map visibility
     * LiveData.
     */
    private final ConstraintLayout mRoot;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    /**
     * The constructor sets this to -1, and invalidateAll then sets it to 0x200; it is only read
     * and written under the lock on this binding.
     */
    private long mDirtyFlags;

    public FragmentOrderDetailMapOverlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of view slots mapped from the layout; slots 3 and 4 hold the two
        // included panels and slot 2 the route button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private boolean onChangeTimeLayout(LayoutBookingDatetimeOnMapBinding liveDataTextBinding, int fieldId) {
        // Field id 0 means the whole included binding changed; any other id returns false, which
        // tells the base class that no rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 5 is the included detail panel, but no executeBindings step ever registers that
     * slot, so this bit (0x20) is only set if another path calls updateRegistration for it.
     */
    private boolean onChangeOverlayLayout(LayoutEstimatedArrivalTimeOnMapBinding overlayDetailBinding2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dirty bits: 0x1 submit enabled, 0x2 progress, 0x4 booking time, 0x8 header, 0x10 and 0x20
     * the included panels, 0x40 map, 0x80 detail, 0x100 view model, 0x200 full rebind.
     */
    private boolean onChangeArrivalTime(LiveData<org.threeten.bp.OffsetDateTime> arrivalTime, int fieldId) {
        // This is local field 2; bit 0x4 drives both the 0x304 read and the setStartDate call on
        // the cancel panel.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRouteData(LiveData<Visibility> routeData, int fieldId) {
        // This is local field 7 (detail visibility); bit 0x80 reaches the 0x380 block, which
        // animates the cancel panel's root.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBookingState(LiveData<Visibility> bookingState, int fieldId) {
        // This is local field 1 (progress visibility); bit 0x2 reaches the 0x302 blocks that show
        // or hide the action button.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFlag(LiveData<Boolean> enabled, int fieldId) {
        // This is local field 0 (submit enabled); bit 0x1 reaches the 0x301 blocks that set the
        // background view's enabled state.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Names are crossed with onChangeCarData: this one handles local field 3 (header visibility,
     * bit 0x8), the other field 6 (map visibility, bit 0x40).
     */
    private boolean onChangeBookingDetail(LiveData<Visibility> carData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCarData(LiveData<Visibility> bookingDetail, int fieldId) {
        // This is local field 6; bit 0x40 drives the 0x340 blocks that set the root's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included panel counts, so a parent with no dirty bits still
        // reports pending when a child does.
        if (replyPollingPanel.hasPendingBindings()) {
            return true;
        }
        if (cancelDetailPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: 0x200 alone passes every field test, because each mask
            // below includes 0x200.
            mDirtyFlags = 0x200L;
        }
        // The panels are invalidated before requestRebind, so the executeBindingsOn calls at the
        // end of this binding's pass find them dirty and rebind them fully.
        replyPollingPanel.invalidateAll();
        cancelDetailPanel.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers must match the slot indexes given to updateLiveDataRegistration in
        // executeBindings; changing one without the other sends changes to the wrong dirty bit.
        switch (localFieldId) {
            case 0:
                return onChangeFlag((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeBookingState((LiveData<Visibility>) object, fieldId);
            case 2:
                return onChangeArrivalTime((LiveData<org.threeten.bp.OffsetDateTime>) object, fieldId);
            case 3:
                return onChangeBookingDetail((LiveData<Visibility>) object, fieldId);
            case 4:
                return onChangeTimeLayout((LayoutBookingDatetimeOnMapBinding) object, fieldId);
            case 5:
                return onChangeOverlayLayout((LayoutEstimatedArrivalTimeOnMapBinding) object, fieldId);
            case 6:
                return onChangeCarData((LiveData<Visibility>) object, fieldId);
            case 7:
                return onChangeRouteData((LiveData<Visibility>) object, fieldId);
        }
        // An unknown slot id falls through to false, so nothing is rebound.
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Calling super first sets this binding's owner; the LiveData registered in
        // executeBindings are observed with that owner.
        super.setLifecycleOwner(lifecycleOwner);
        replyPollingPanel.setLifecycleOwner(lifecycleOwner);
        cancelDetailPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 24 is the only variable this layout accepts; any other id returns false.
        if (24 == variableId) {
            // A value of any other type throws ClassCastException here; null passes the cast and
            // is accepted as the model.
            setOverlayViewModel((OverlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOverlayViewModel(OverlayViewModel overlayViewModel) {
        this.overlayViewModel = overlayViewModel;
        synchronized (this) {
            // 0x100 is inside every field mask (0x3cf and each 0x30x), so a new view model
            // re-reads all UI state LiveData.
            mDirtyFlags |= 0x100L;
        }
        // Listeners on this binding are told that variable 24 changed before the rebind is
        // requested.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Source ids come from the ClickHandler instances built in the constructor: 1 is the action
     * button, 2 the overlay background. A click with no view model set does nothing.
     */
    @Override
    public final void handleClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // overlayViewModel.requestRefresh()
                OverlayViewModel viewModel = this.overlayViewModel;
                boolean hasModel = viewModel != null ? true : false;
                if (hasModel) {
                    viewModel.requestRefresh();
                }
                break;
            }
            case 2: {
                // overlayViewModel.requestReload()
                OverlayViewModel viewModel = this.overlayViewModel;
                boolean hasModel = viewModel != null ? true : false;
                if (hasModel) {
                    viewModel.requestReload();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Every local starts as null, so when the view model or its UI state is null, each matched
        // view setter receives null.
        Boolean enabled = null;
        OverlayUiState uiState = null;
        Visibility actionVisibility = null;
        Visibility mapVisibility = null;
        Visibility cancelVisibility = null;
        LiveData<org.threeten.bp.OffsetDateTime> arrivalTime = null;
        Visibility backgroundVisibility = null;
        synchronized (this) {
            // Flags are copied and cleared under the lock so that a change arriving during binding
            // sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, outside the lock; a later setOverlayViewModel sets 0x100 and
        // causes another pass.
        OverlayViewModel viewModel = this.overlayViewModel;
        // 0x3cf covers bits 0-3 and 6-9 but not 0x10 or 0x20, so a change in an included panel
        // alone never reads the view model's state here.
        if ((dirtyFlags & 0x3cf) != 0) {
            if (viewModel != null) {
                // With no view model, uiState stays null, and each sub-block then registers null
                // and leaves its value null.
                uiState = viewModel.getUiState();
            }
            // Example: a change in submit enabled sets 0x1. Since 0x1 & 0x3cf is non-zero, uiState
            // is fetched, but only this 0x301 read matches, and among the view updates only
            // setViewEnabled runs.
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData<Boolean> boolSubmit = null;
                if (uiState != null) {
                    boolSubmit = uiState.getSubmitEnabled();
                }
                // Registration is updated even with null, which drops the observer on the old
                // LiveData when the view model or its state goes away.
                updateLiveDataRegistration(0, boolSubmit);
                if (boolSubmit != null) {
                    // getValue returns null until the LiveData holds a value, and that null
                    // Boolean goes to setViewEnabled unchanged.
                    enabled = boolSubmit.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData<Visibility> vSubmit = null;
                if (uiState != null) {
                    vSubmit = uiState.getProgressVisibility();
                }
                updateLiveDataRegistration(1, vSubmit);
                if (vSubmit != null) {
                    actionVisibility = vSubmit.getValue();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                if (uiState != null) {
                    // arrivalTime is declared outside this block because the later setStartDate
                    // call needs the LiveData object itself.
                    arrivalTime = uiState.getBookingDateTime();
                }
                updateLiveDataRegistration(2, arrivalTime);
                if (arrivalTime != null) {
                    // The value is read and discarded; the LiveData itself is handed to the
                    // included panel, which reads it on its own.
                    arrivalTime.getValue();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData<Visibility> backgroundVis = null;
                if (uiState != null) {
                    backgroundVis = uiState.getHeaderVisibility();
                }
                updateLiveDataRegistration(3, backgroundVis);
                if (backgroundVis != null) {
                    backgroundVisibility = backgroundVis.getValue();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                LiveData<Visibility> mapVis = null;
                if (uiState != null) {
                    mapVis = uiState.getMapVisibility();
                }
                // Slot 6 is re-registered even when the returned LiveData is the same one, so the
                // observer always matches the current UI state.
                updateLiveDataRegistration(6, mapVis);
                if (mapVis != null) {
                    mapVisibility = mapVis.getValue();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                LiveData<Visibility> carMapVis = null;
                if (uiState != null) {
                    carMapVis = uiState.getDetailVisibility();
                }
                updateLiveDataRegistration(7, carMapVis);
                if (carMapVis != null) {
                    cancelVisibility = carMapVis.getValue();
                }
            }
        }
        // Runs outside the 0x3cf block; when its mask matches, arrivalTime has already been read
        // because 0x304 is inside 0x3cf.
        if ((dirtyFlags & 0x304L) != 0) {
            this.cancelDetailPanel.setStartDate(arrivalTime);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // The detail visibility is applied with an animation to the cancel panel's root view,
            // not to a view of this layout.
            BindingAdaptersKt.setVisibilityAnimated(this.cancelDetailPanel.getRoot(), cancelVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // The same background view gets the header visibility here and the submit-enabled flag
            // just below.
            BindingAdaptersKt.setVisibilityState(this.overlayBackground, backgroundVisibility);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            BindingAdaptersKt.setViewEnabled(this.overlayBackground, enabled);
        }
        // Listeners are set only on a full rebind (0x200), which the constructor triggers once
        // through invalidateAll.
        if ((dirtyFlags & 0x200L) != 0) {
            BindingAdaptersKt.setClickListener(this.overlayBackground, mCallback2);
            BindingAdaptersKt.setClickListener(this.actionButton, mCallback1);
        }
        // 0x300 means a new view model or a full rebind; changes to individual LiveData do not
        // push the state to the panel again.
        if ((dirtyFlags & 0x300L) != 0) {
            // uiState is non-null only when the view model is non-null; otherwise the panel
            // receives null.
            this.replyPollingPanel.setViewModel(uiState);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            BindingAdaptersKt.setVisibilityState(this.actionButton, actionVisibility);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // mRoot is the whole overlay, so the map visibility shows or hides every view in it,
            // the included panels as well.
            BindingAdaptersKt.setVisibilityState(this.mRoot, mapVisibility);
        }
        // Child panels are executed last so that values set on them above are applied in this same
        // pass.
        ViewDataBinding.executeBindingsOn(this.replyPollingPanel);
        ViewDataBinding.executeBindingsOn(this.cancelDetailPanel);
    }

    private FragmentOrderDetailMapOverlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 8 matches onFieldChange cases 0 to 7. Slot 4 holds the
        // booking-datetime panel and slot 3 the estimated-arrival panel, in the order the static
        // block lists the includes.
        super(bindingComponent, root, 8
                , (LayoutBookingDatetimeOnMapBinding) bindings[4]
                , (View) bindings[2]
                , (LayoutEstimatedArrivalTimeOnMapBinding) bindings[3]
                , (FloatingActionButton) bindings[1]
        );
        // All bits are set until invalidateAll below replaces them with 0x200.
        mDirtyFlags = -1L;
        // Registers the included panels as children so that lifecycle and invalidation reach them.
        this.setContainedBinding(this.cancelDetailPanel);
        this.setContainedBinding(this.replyPollingPanel);
        this.actionButton.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.setRootTag(root);
        // Each ClickHandler carries its id back to handleClick, so swapping these ids would swap
        // refresh and reload between the two views.
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback1 = new ClickHandler(this, 1);
        // This replaces the -1 flags with 0x200, so the first executeBindings reads every LiveData
        // and attaches both click listeners.
        this.invalidateAll();
    }

    static {
        // The table is sized for the five binding slots; only layout slot 0 has includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Layout slot 0 includes two layouts, placed in binding slots 3 and 4.
        sIncludes.setIncludes(0, new String[]{"layout_estimated_arrival_time_on_map", "layout_booking_datetime_on_map"}, new int[]{3, 4}, new int[]{R.layout.layout_estimated_arrival_time_on_map, R.layout.layout_booking_datetime_on_map});

        sViewsWithIds = new SparseIntArray();
        // button_select_route is found by its id and placed in slot 2, which the constructor
        // passes on as overlayBackground.
        sViewsWithIds.put(R.id.button_select_route, 2);
    }
}
