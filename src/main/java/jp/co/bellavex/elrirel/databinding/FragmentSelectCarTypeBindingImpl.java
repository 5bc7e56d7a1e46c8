/*
 * Renders the car type screen from two variables: the view model's LiveData drive the car type
 * list and the icon's visibility, and the bound car type drives the name text. Setters and
 * LiveData callbacks only OR bits into mDirtyFlags under the lock and request a rebind.
 * executeBindings later copies and clears those bits and updates just the views whose masks match.
 * The click listener is installed on the pass after invalidateAll and sends clicks through
 * handleClick to the view model.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.List;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.v4.select_car_type.SelectCarTypeViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import app.booking.model.CarType;
import h.a.a.a.a.text.Visibility;

/**
 * Binds the car type screen: a list of car types, the selected car's icon and name, and a select
 * button that forwards the bound car type to the view model.
 */
public class FragmentSelectCarTypeBindingImpl extends FragmentSelectCarTypeBinding implements ClickHandler.ClickCallback {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar gets an id mapping; it takes slot 6, after the five views reached
        // through binding tags.
        sViewsWithIds.put(R.id.toolbar, 6);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Neither LinearLayout is touched by executeBindings; they are kept only so their binding tags
     * can be cleared.
     */
    private final android.widget.LinearLayout mboundView1;
    // variables
    private final android.view.View.OnClickListener mCallback3;

    public FragmentSelectCarTypeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots cover the views reached through indexes 0 to 6 in the constructor below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Slots come from mapBindings: 0 and 1 are the two LinearLayouts, 2 the button, 3 the name, 4
     * the icon, 5 the list and 6 the toolbar found by id.
     */
    private FragmentSelectCarTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData fields, registered in slots 0 and 1 in
        // executeBindings.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // Clearing the tags that were set while the views were mapped.
        this.carTypeList.setTag(null);
        this.selectedCarTypeIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.selectCarTypeButton.setTag(null);
        this.selectedCarTypeName.setTag(null);
        // Tags the root so the binding can be found later from its root view.
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 1);
        // Must come after mCallback3 is created, since the 0x10 pass it triggers installs that
        // listener on the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is the one-time bit; only invalidateAll sets it, and it makes the click
                // listener bind again.
                mDirtyFlags = 0x10L;
        }
        // requestRebind schedules executeBindings rather than running it, so several changes made
        // before the next pass share one pass.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; the field starts as all ones until the constructor's
            // invalidateAll sets it to 0x10.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 24 and 20 are the variable ids in the generated id table; any other id returns false
        // so the caller knows this binding ignored it.
        if (24 == variableId) {
            setViewModel((SelectCarTypeViewModel) variable);
        }
        else if (20 == variableId) {
            setCarTypes((CarType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCarTypes(CarType CarTypes) {
        // The field is written before the bit is set, so the pass triggered by the bit reads the
        // new value.
        this.carTypes = CarTypes;
        synchronized(this) {
            // Bit 0x8 marks carTypes as changed; only the name text depends on it.
            mDirtyFlags |= 0x8L;
        }
        // notifyPropertyChanged reports the change to property listeners; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(SelectCarTypeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 marks a new view model; both LiveData reads below depend on it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the selected car type visibility and slot 1 the car type list, as registered
        // in executeBindings; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeFareInfo((LiveData<Visibility>) object, fieldId);
            case 1 :
                return onChangeCarTypeList((LiveData<List<CarType>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFareInfo(LiveData<Visibility> ViewModelSelectedCarTypeVisibility, int fieldId) {
        // Field id 0 means the LiveData value itself changed; any other id is left unhandled.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 reaches executeBindings through the 0x15 mask, so only the icon is
                    // refreshed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as onChangeFareInfo; a change to the list LiveData sets bit 0x2, which refreshes
     * only the list.
     */
    private boolean onChangeCarTypeList(LiveData<List<CarType>> ViewModelCarTypes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared inside the lock, so a change that arrives during
            // the rebind sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String carTypesCarName = null;
        androidx.lifecycle.LiveData<Visibility> viewModelSelectedCarTypeVisibility = null;
        Visibility viewModelSelectedCarTypeVisibilityGetValue = null;
        // Variables are copied to locals once, so every read in this pass uses the same objects
        // even if a setter runs meanwhile.
        SelectCarTypeViewModel viewModel = this.viewModel;
        java.util.List<CarType> viewModelCarTypesGetValue = null;
        CarType carTypes = this.carTypes;
        androidx.lifecycle.LiveData<java.util.List<CarType>> viewModelCarTypes = null;

        // 0x17 joins the bits for both LiveData, the view model and invalidateAll; 0x8 alone skips
        // this block.
        if ((dirtyFlags & 0x17L) != 0) {


            // 0x15 = visibility LiveData (0x1) + view model (0x4) + invalidateAll (0x10).
            if ((dirtyFlags & 0x15L) != 0) {

                    // With no view model the LiveData stays null, so the icon later gets a null
                    // visibility.
                    if (viewModel != null) {
                        // read viewModel.selectedCarTypeVisibility
                        viewModelSelectedCarTypeVisibility = viewModel.getSelectedCarTypeVisibility();
                    }
                    // Called even when the value is null, so the observer on a LiveData that was
                    // replaced is dropped.
                    updateLiveDataRegistration(0, viewModelSelectedCarTypeVisibility);


                    if (viewModelSelectedCarTypeVisibility != null) {
                        // read viewModel.selectedCarTypeVisibility.getValue()
                        viewModelSelectedCarTypeVisibilityGetValue = viewModelSelectedCarTypeVisibility.getValue();
                    }
            }
            // 0x16 = car type list LiveData (0x2) + view model (0x4) + invalidateAll (0x10).
            if ((dirtyFlags & 0x16L) != 0) {

                    // getCarTypes_ supplies the list LiveData; a null view model leaves both it
                    // and its value null.
                    if (viewModel != null) {
                        // read viewModel.carTypes
                        viewModelCarTypes = viewModel.getCarTypes_();
                    }
                    updateLiveDataRegistration(1, viewModelCarTypes);


                    if (viewModelCarTypes != null) {
                        // read viewModel.carTypes.getValue()
                        viewModelCarTypesGetValue = viewModelCarTypes.getValue();
                    }
            }
        }
        // 0x18 = carTypes (0x8) + invalidateAll (0x10); the name is read only when one of these
        // changed.
        if ((dirtyFlags & 0x18L) != 0) {



                // Example: setCarTypes alone leaves 0x8, so the 0x17 block is skipped and only
                // this read and the name text run.
                if (carTypes != null) {
                    // read carTypes.carName
                    carTypesCarName = carTypes.getCarName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x16L) != 0) {

            // Gets null when there is no view model or its LiveData has no value yet.
            BindingAdaptersKt.setRecyclerAdapterItem(this.carTypeList, viewModelCarTypesGetValue);
        }
        // Example: a visibility change leaves 0x1, which matches 0x15 but neither 0x16 nor 0x18,
        // so only the icon is updated.
        if ((dirtyFlags & 0x15L) != 0) {

            BindingAdaptersKt.setVisibilityState(this.selectedCarTypeIcon, viewModelSelectedCarTypeVisibilityGetValue);
        }
        // Only invalidateAll sets 0x10, so the listener is set on the first pass and on later full
        // rebinds, never on ordinary variable changes.
        if ((dirtyFlags & 0x10L) != 0) {

            BindingAdaptersKt.setClickListener(this.selectCarTypeButton, this.mCallback3);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectedCarTypeName, carTypesCarName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void handleClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // carTypes
        CarType carTypes1 = null;
        // viewModel
        SelectCarTypeViewModel viewModel1 = viewModel;
        // carTypes
        carTypes1 = carTypes;


        // With no view model bound, a click does nothing; a null car type is still passed on.
        viewModelJavaLangObjectNull = (viewModel1) != (null);
        // Neither the callback id nor the view is checked; mCallback3 is the only listener this
        // binding creates.
        if (viewModelJavaLangObjectNull) {


            // carTypes1 is the field's value at click time, which can be newer than the shown name
            // while a rebind is still pending.
            viewModel1.selectCarType(carTypes1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
