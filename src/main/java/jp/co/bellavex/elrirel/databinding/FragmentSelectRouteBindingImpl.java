/*
 * Binds a route-selection screen to a RouteSelectionViewModel. Three included rows (stepFirst,
 * stepSecond, stepThird) each get a route value, a selected flag, the shared view model and a
 * fixed index, and their visibility comes from that route's has-route LiveData. A switch and a
 * button send user input back to the view model. LiveData callbacks arrive in onFieldChange, which
 * only ORs a bit into mDirtyFlags; executeBindings later takes those bits and updates just the
 * views whose masks match. Every mask includes the view-model bit 0x2000 and the full-refresh bit
 * 0x4000, so replacing the view model or calling invalidateAll refreshes everything, while the
 * child bindings are invalidated, given the lifecycle owner and executed together with this one.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.co.elrirel.brooklyn.domain.route.RouteSegment;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.detail.select_route.RouteSelectionViewModel;
import jp.co.bellavex.elrirel.listeners.CheckedChangeHandler;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Implements both callback interfaces so that the CheckedChangeHandler and ClickHandler built in
 * the constructor can call back into handleCheckedChange and handleClick.
 */
public class FragmentSelectRouteBindingImpl extends FragmentSelectRouteBinding implements CheckedChangeHandler.CheckedChangeCallback, ClickHandler.ClickCallback  {

    /**
     * Filled in the static block: the three included row layouts inside binding slot 1, placed at
     * slots 4 to 6.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to binding slots 7 to 9, which the constructor casts and passes to the
     * superclass.
     */
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mboundView0;

    private final ConstraintLayout mboundView1;
    /**
     * Bits 0x1 to 0x1000 mark the observed fields (local ids 0 to 12), 0x2000 marks a new view
     * model and 0x4000 a full refresh. The initial -1 is overwritten when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * Created once in the constructor and attached to the switch only on a full refresh, when bit
     * 0x4000 is set.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private final View.OnClickListener clickListener;
    private final SwitchCompat routeSwitch;
    private final Button routeButton;
    // writes the switch state back into the view model's selected flag
    private InverseBindingListener routeSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            boolean bool = routeSwitch.isChecked();
            RouteSelectionViewModel routeItem = mSelectRouteViewModel;

            boolean routeItemJavaLangObjectNull = (routeItem) != (null);

            // The view model is read when the event fires, so a switch toggled before a view model
            // is set, or while getSelectedRoad2 returns null, writes nothing.
            if (routeItemJavaLangObjectNull) {

                androidx.lifecycle.MutableLiveData<Boolean> selectedFlag = routeItem.getSelectedRoad2();

                boolean selectedFlagJavaLangObjectNull = (selectedFlag) != (null);
                if (selectedFlagJavaLangObjectNull) {

                    selectedFlag.setValue(bool);
                }
            }
        }
    };

    public FragmentSelectRouteBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 10 matches the size of sIncludes, so mapBindings fills slots 0 to 9, which the
        // private constructor then reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentSelectRouteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 13 is the number of local field ids, 0 to 12, that onFieldChange dispatches.
        super(bindingComponent, root, 13
                , (Guideline) bindings[9]
                , (LayoutRouteButtonBinding) bindings[4]
                , (LayoutRouteButtonBinding) bindings[5]
                , (LayoutRouteButtonBinding) bindings[6]
                , (TextView) bindings[7]
                , (View) bindings[8]
        );
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.routeSwitch = (SwitchCompat) bindings[2];
        this.routeSwitch.setTag(null);
        this.routeButton = (Button) bindings[3];
        this.routeButton.setTag(null);
        // Links each row binding to this one, so that a rebind a row requests is routed through
        // this binding.
        this.setContainedBinding(this.stepFirst);
        this.setContainedBinding(this.stepSecond);
        this.setContainedBinding(this.stepThird);
        this.setRootTag(root);
        // listeners
        this.checkedChangeListener = new CheckedChangeHandler(this, 1);
        this.clickListener = new ClickHandler(this, 2);
        // Sets only bit 0x4000 and schedules the first pass, which applies every view and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only this binding's own flags. The child checks that follow run outside
        // it, and any child with pending work makes the result true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (stepFirst.hasPendingBindings()) {
            return true;
        }

        if (stepSecond.hasPendingBindings()) {
            return true;
        }

        if (stepThird.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    /**
     * Every onChange method follows one pattern: a fieldId of 0 means the observed value itself
     * changed, so its bit is set and true is returned. Any other fieldId is left unhandled and
     * returns false.
     */
    private boolean onChangeFirstRouteLayout(LayoutRouteButtonBinding FirstRouteLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondRouteLayout(LayoutRouteButtonBinding SecondRouteLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdRouteLayout(LayoutRouteButtonBinding ThirdRouteLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds route 1's value (getRoute12) and sets bit 0x1. The letters do not follow bit
     * order: C, at slot 1, sets 0x2 and B, at slot 2, sets 0x4.
     */
    private boolean onChangeRouteSummaryA(LiveData<RouteSegment.RouteSegmentDetail> RouteSummaryA, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRouteSummaryB(LiveData<RouteSegment.RouteSegmentDetail> RouteSummaryB, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRouteSummaryC(LiveData<RouteSegment.RouteSegmentDetail> RouteSummaryC, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolDataA(LiveData<Boolean> BoolDataA, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolDataB(LiveData<Boolean> BoolDataB, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment rather than an OR. Any other bits are dropped, which loses
            // nothing, because 0x4000 is in every mask that executeBindings tests.
            mDirtyFlags = 0x4000L;
        }
        // The children are invalidated directly, so their bits 0x40, 0x400 and 0x800 are not
        // needed for a full refresh.
        stepFirst.invalidateAll();
        stepSecond.invalidateAll();
        stepThird.invalidateAll();
        requestRebind();
    }

    /**
     * Slot 7 is where executeBindings registers route 1's has-route LiveData, so its bit 0x80
     * drives stepFirst's visibility.
     */
    private boolean onChangeBoolDataD(LiveData<Boolean> BoolDataD, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolDataE(LiveData<Boolean> BoolDataE, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolDataF(LiveData<Boolean> BoolDataF, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolDataC(LiveData<Boolean> BoolDataC, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectedFlag(androidx.lifecycle.MutableLiveData<Boolean> SelectedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Slots 6, 10 and 11 belong
        // to the row layouts and slot 12 to the switch's selected flag; each case casts the object
        // to the type registered in that slot.
        switch (localFieldId) {

            case 0:
                return onChangeRouteSummaryA((LiveData<RouteSegment.RouteSegmentDetail>) object, fieldId);

            case 1:
                return onChangeRouteSummaryC((LiveData<RouteSegment.RouteSegmentDetail>) object, fieldId);

            case 2:
                return onChangeRouteSummaryB((LiveData<RouteSegment.RouteSegmentDetail>) object, fieldId);
            case 3:
                return onChangeBoolDataA((LiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeBoolDataB((LiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeBoolDataC((LiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeSecondRouteLayout((LayoutRouteButtonBinding) object, fieldId);
            case 7:
                return onChangeBoolDataD((LiveData<Boolean>) object, fieldId);
            case 8:
                return onChangeBoolDataF((LiveData<Boolean>) object, fieldId);
            case 9:
                return onChangeBoolDataE((LiveData<Boolean>) object, fieldId);
            case 10:
                return onChangeFirstRouteLayout((LayoutRouteButtonBinding) object, fieldId);
            case 11:
                return onChangeThirdRouteLayout((LayoutRouteButtonBinding) object, fieldId);
            case 12:
                return onChangeSelectedFlag((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        stepFirst.setLifecycleOwner(lifecycleOwner);
        stepSecond.setLifecycleOwner(lifecycleOwner);
        stepThird.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 24 is accepted. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        if (24 == variableId) {
            setSelectRouteViewModel((RouteSelectionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSelectRouteViewModel(RouteSelectionViewModel SelectRouteViewModel) {
        // The field is written outside the lock and bit 0x2000 is set inside it. Id 24 is then
        // announced to property observers before a rebind is scheduled.
        mSelectRouteViewModel = SelectRouteViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        RouteSelectionViewModel routeItem = mSelectRouteViewModel;
        boolean routeItemJavaLangObjectNull = (routeItem) != (null);

        if (routeItemJavaLangObjectNull) {

            // Any click on routeButton reloads through the view model, and does nothing while no
            // view model is set.
            routeItem.triggerReload();
        }
    }

    @Override
    public final void handleCheckedChange(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        RouteSelectionViewModel routeItem = mSelectRouteViewModel;
        boolean routeItemJavaLangObjectNull = (routeItem) != (null);

        if (routeItemJavaLangObjectNull) {

            // callbackArg_1 is the new checked state. Through setListeners, the same toggle also
            // runs routeSwitchListener, which writes the state into getSelectedRoad2.
            routeItem.selectRoadType(callbackArg_1);
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        RouteSelectionViewModel selectRouteViewModel = mSelectRouteViewModel;
        RouteSegment.RouteSegmentDetail route1Value;
        RouteSegment.RouteSegmentDetail route2Value;
        RouteSegment.RouteSegmentDetail route3Value;
        Boolean route1Selected;
        Boolean route2Selected;
        Boolean route3Selected;
        int route1Visibility;
        int route3Visibility;
        int route2Visibility;
        boolean selectedFlagValue;

        // 0x73bf covers every view-model-derived bit but leaves out the row-layout bits 0x40,
        // 0x400 and 0x800, so a change inside a row alone skips these reads and only re-executes
        // the children below.
        if ((dirtyFlags & 0x73bfL) != 0) {

            if ((dirtyFlags & 0x6001L) != 0) {
                LiveData<RouteSegment.RouteSegmentDetail> selectRouteRoute1 = null;
                if (selectRouteViewModel != null) {
                    selectRouteRoute1 = selectRouteViewModel.getRoute12();
                }
                // Re-registering moves observation of slot 0 to the current LiveData, or ends it
                // when the view model or the getter gives null. Later changes then arrive as
                // onFieldChange(0, …).
                updateLiveDataRegistration(0, selectRouteRoute1);
                if (selectRouteRoute1 != null) {
                    route1Value = selectRouteRoute1.getValue();
                } else {
                    route1Value = null;
                }
            } else {
                route1Value = null;
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                LiveData<RouteSegment.RouteSegmentDetail> selectRouteRoute3 = null;
                if (selectRouteViewModel != null) {
                    selectRouteRoute3 = selectRouteViewModel.getRoute32();
                }
                updateLiveDataRegistration(1, selectRouteRoute3);
                if (selectRouteRoute3 != null) {
                    route3Value = selectRouteRoute3.getValue();
                } else {
                    route3Value = null;
                }
            } else {
                route3Value = null;
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                LiveData<RouteSegment.RouteSegmentDetail> selectRouteRoute2 = null;
                if (selectRouteViewModel != null) {
                    selectRouteRoute2 = selectRouteViewModel.getRoute22();
                }
                updateLiveDataRegistration(2, selectRouteRoute2);
                if (selectRouteRoute2 != null) {
                    route2Value = selectRouteRoute2.getValue();
                } else {
                    route2Value = null;
                }
            } else {
                route2Value = null;
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                LiveData<Boolean> isRoute1Selected = null;
                if (selectRouteViewModel != null) {
                    isRoute1Selected = selectRouteViewModel.isRoute1Selected2();
                }
                updateLiveDataRegistration(3, isRoute1Selected);
                if (isRoute1Selected != null) {
                    route1Selected = isRoute1Selected.getValue();
                } else {
                    route1Selected = null;
                }
            } else {
                route1Selected = null;
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                LiveData<Boolean> isRoute2Selected = null;
                if (selectRouteViewModel != null) {
                    isRoute2Selected = selectRouteViewModel.isRoute2Selected2();
                }
                updateLiveDataRegistration(4, isRoute2Selected);
                if (isRoute2Selected != null) {
                    route2Selected = isRoute2Selected.getValue();
                } else {
                    route2Selected = null;
                }
            } else {
                route2Selected = null;
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                LiveData<Boolean> isRoute3Selected = null;
                if (selectRouteViewModel != null) {
                    isRoute3Selected = selectRouteViewModel.isRoute3Selected2();
                }
                updateLiveDataRegistration(5, isRoute3Selected);
                if (isRoute3Selected != null) {
                    route3Selected = isRoute3Selected.getValue();
                } else {
                    route3Selected = null;
                }
            } else {
                route3Selected = null;
            }
            long hasRoute1Dirty = dirtyFlags & 0x6080L;
            if (hasRoute1Dirty != 0) {
                LiveData<Boolean> hasRoute1 = null;
                if (selectRouteViewModel != null) {
                    hasRoute1 = selectRouteViewModel.getHasRoute12();
                }
                updateLiveDataRegistration(7, hasRoute1);
                // safeUnbox turns a null LiveData, or a null value, into false. For example, if
                // getHasRoute12 returns null, hasRoute1Value is false and stepFirst is set to
                // GONE.
                boolean hasRoute1Value = ViewDataBinding.safeUnbox(hasRoute1 != null ? hasRoute1.getValue() : null);
                if (hasRoute1Dirty != 0) {
                    dirtyFlags |= hasRoute1Value ? 0x100000L : 0x80000L;
                }
                if (!hasRoute1Value) {
                    route1Visibility = View.GONE;
                } else {
                    route1Visibility = View.VISIBLE;
                }
            } else {
                // The 0 is only a placeholder: setVisibility for stepFirst runs under the same
                // 0x6080 mask, so this value is never applied.
                route1Visibility = 0;
            }
            long hasRoute2Dirty = dirtyFlags & 0x6100L;
            if (hasRoute2Dirty != 0) {
                LiveData<Boolean> hasRoute2 = null;
                if (selectRouteViewModel != null) {
                    hasRoute2 = selectRouteViewModel.getHasRoute22();
                }
                updateLiveDataRegistration(8, hasRoute2);
                // Each row's visibility follows its own route's flag: route 2 for stepSecond,
                // route 3 for stepThird.
                boolean hasRoute2Value = ViewDataBinding.safeUnbox(hasRoute2 != null ? hasRoute2.getValue() : null);
                if (hasRoute2Dirty != 0) {
                    dirtyFlags |= hasRoute2Value ? 0x40000L : 0x20000L;
                }
                if (!hasRoute2Value) {
                    route2Visibility = View.GONE;
                } else {
                    route2Visibility = View.VISIBLE;
                }
            } else {
                route2Visibility = 0;
            }
            long hasRoute3Dirty = dirtyFlags & 0x6200L;
            if (hasRoute3Dirty != 0) {
                LiveData<Boolean> hasRoute3 = null;
                if (selectRouteViewModel != null) {
                    hasRoute3 = selectRouteViewModel.getHasRoute32();
                }
                updateLiveDataRegistration(9, hasRoute3);
                boolean hasRoute3Value = ViewDataBinding.safeUnbox(hasRoute3 != null ? hasRoute3.getValue() : null);
                if (hasRoute3Dirty != 0) {
                    dirtyFlags |= hasRoute3Value ? 0x10000L : 0x8000L;
                }
                if (!hasRoute3Value) {
                    route3Visibility = View.GONE;
                } else {
                    route3Visibility = View.VISIBLE;
                }
            } else {
                route3Visibility = 0;
            }
            // 0x7000 is the selected-flag bit 0x1000 plus the view-model and full-refresh bits. A
            // switch toggle that changes getSelectedRoad2 therefore reaches only this block and
            // the setChecked call below.
            if ((dirtyFlags & 0x7000L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> selectedFlag = null;
                if (selectRouteViewModel != null) {
                    selectedFlag = selectRouteViewModel.getSelectedRoad2();
                }
                updateLiveDataRegistration(12, selectedFlag);
                selectedFlagValue = ViewDataBinding.safeUnbox(selectedFlag != null ? selectedFlag.getValue() : null);
            } else {
                selectedFlagValue = false;
            }
        } else {
            route3Value = null;
            route1Value = null;
            route2Value = null;
            route3Selected = null;
            route2Selected = null;
            route1Selected = null;
            selectedFlagValue = false;
            route1Visibility = 0;
            route3Visibility = 0;
            route2Visibility = 0;
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            // CompoundButtonBindingAdapter.setChecked only calls setChecked when the state
            // differs, so a value just written back by routeSwitchListener does not toggle the
            // switch again.
            CompoundButtonBindingAdapter.setChecked(this.routeSwitch, selectedFlagValue);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            // setListeners installs a single listener that calls checkedChangeListener first and
            // then routeSwitchListener, so a toggle reaches selectRoadType before the selected
            // flag is updated.
            CompoundButtonBindingAdapter.setListeners(this.routeSwitch, checkedChangeListener, routeSwitchListener);
            BindingAdaptersKt.setClickListener(this.routeButton, clickListener);
            // The indexes are constants, so they are set only on a full refresh and not when the
            // view model changes.
            this.stepFirst.setRouteIndex(1);
            this.stepSecond.setRouteIndex(2);
            this.stepThird.setRouteIndex(3);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            this.stepFirst.getRoot().setVisibility(route1Visibility);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            this.stepFirst.setRoute(route1Value);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            this.stepFirst.setHasRoute(route1Selected);
        }
        // A new view model, or a full refresh, hands the same view model to all three rows.
        if ((dirtyFlags & 0x6000L) != 0) {
            this.stepFirst.setSelectRoute(selectRouteViewModel);
            this.stepSecond.setSelectRoute(selectRouteViewModel);
            this.stepThird.setSelectRoute(selectRouteViewModel);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            this.stepSecond.getRoot().setVisibility(route2Visibility);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            this.stepSecond.setRoute(route2Value);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            this.stepSecond.setHasRoute(route2Selected);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            this.stepThird.getRoot().setVisibility(route3Visibility);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            this.stepThird.setRoute(route3Value);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            this.stepThird.setHasRoute(route3Selected);
        }
        // The children run after their variables are set above, so the values from this pass
        // appear in the rows within the same pass.
        ViewDataBinding.executeBindingsOn(this.stepFirst);
        ViewDataBinding.executeBindingsOn(this.stepSecond);
        ViewDataBinding.executeBindingsOn(this.stepThird);
    }

    static {
        // The size 10 must match the slot count given to mapBindings in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1,
                new String[]{"layout_route_button", "layout_route_button", "layout_route_button"},
                new int[]{4, 5, 6},
                new int[]{R.layout.layout_route_button, R.layout.layout_route_button, R.layout.layout_route_button});
        sViewsWithIds = new SparseIntArray();
        // These ids take slots 7 to 9, right after the included rows at 4 to 6.
        sViewsWithIds.put(R.id.textView2, 7);
        sViewsWithIds.put(R.id.view, 8);
        sViewsWithIds.put(R.id.guideline2, 9);
    }
}
