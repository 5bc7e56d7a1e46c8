/*
 * Connects the registration form views to a RegistrationViewModel in both directions. From model
 * to view, executeBindings reads the address, email, last name, phone number, password and
 * registerEnabled LiveData, registers each in a numbered slot, and writes the values to the inputs
 * and the button. From view to model, text watchers installed on the first pass push every edit
 * back through the inverse listeners, and the focus and click handlers forward to the model.
 * Everything is coordinated through mDirtyFlags. onFieldChange, setViewModel and invalidateAll
 * raise bits in it under a lock, and executeBindings reads and clears them in one step.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.registration.RegistrationStatus;
import jp.co.bellavex.elrirel.activity.registration.RegistrationViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import jp.co.bellavex.elrirel.listeners.FocusChangeHandler;
import jp.co.bellavex.elrirel.view.DrawableStateTextInputLayout;
import h.a.a.a.a.text.Visibility;

/**
 * Registration form binding: eleven observed LiveData slots, five two-way text fields, a focus
 * listener on the second input and a click listener on the button.
 */
public class ActivityRegisterAccountBindingImpl extends ActivityRegisterAccountBinding implements FocusChangeHandler.FocusChangeCallback, ClickHandler.ClickCallback {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root ScrollView at slot 0. The shown code only clears its tag.
     */
    private final ScrollView mboundView0;
    /**
     * LinearLayout at slot 1. It is passed to BindingAdaptersKt.setVisibilityState in the 0x1801
     * section.
     */
    private final LinearLayout mboundView12;
    /**
     * Focus listener for secondInput. It calls back into handleFocusChange.
     */
    private final View.OnFocusChangeListener mCallback1;
    /**
     * Click listener for button. It calls back into handleClick.
     */
    private final View.OnClickListener mCallback2;
    /**
     * Layout at slot 4. It receives a visibility state, and its error is cleared in the 0x1810
     * section.
     */
    private final DrawableStateTextInputLayout mSetVisibilityStateMainLayout;
    /**
     * Two-way binding: on each text edit the typed string is written back into the model's first
     * input LiveData, and is dropped while the model or that LiveData is null.
     */
    private InverseBindingListener
            firstInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString reads the current text as a String, so the value written back is what
            // the field shows.
            String text = TextViewBindingAdapter.getTextString(firstInput);
            RegistrationViewModel viewModel = mViewModel;
            if ((viewModel != null)) {
                MutableLiveData<String> liveDataProperty = viewModel.getAddress();
                if ((liveDataProperty != null)) {
                    // setValue must run on the main thread, which holds because text watchers fire
                    // on the UI thread. The write reaches slot 8's observer, which marks 0x100,
                    // and the next pass sets the same text back on firstInput.
                    liveDataProperty.setValue(text);
                }
            }
        }
    };
    /**
     * Same as the first listener, but the secondInput text goes into getEmail on every edit once
     * the watcher is attached.
     */
    private InverseBindingListener secondInputandroidTextAttrChanged
            = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(secondInput);
            RegistrationViewModel viewModel = mViewModel;
            if ((viewModel != null)) {
                MutableLiveData<String> liveDataProperty = viewModel.getEmail();
                if ((liveDataProperty != null)) {
                    liveDataProperty.setValue(text);
                }
            }
        }
    };
    /**
     * Same pattern: the thirdInput text goes into getLastName, which slot 1 observes.
     */
    private InverseBindingListener thirdInputandroidTextAttrChanged
            = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(thirdInput);
            RegistrationViewModel viewModel = mViewModel;
            if ((viewModel != null)) {
                MutableLiveData<String> liveDataProperty = viewModel.getLastName();
                if ((liveDataProperty != null)) {
                    liveDataProperty.setValue(text);
                }
            }
        }
    };
    /**
     * Same pattern: the fourthInput text goes into getPhoneNumber, which slot 10 observes.
     */
    private InverseBindingListener fourthInputandroidTextAttrChanged
            = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(fourthInput);
            RegistrationViewModel viewModel = mViewModel;
            if ((viewModel != null)) {
                MutableLiveData<String> liveDataProperty = viewModel.getPhoneNumber();
                if ((liveDataProperty != null)) {
                    liveDataProperty.setValue(text);
                }
            }
        }
    };
    /**
     * Same pattern: the fifthInput text goes into getPassword, which slot 3 observes.
     */
    private InverseBindingListener fifthInputandroidTextAttrChanged
            = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(fifthInput);
            RegistrationViewModel viewModel = mViewModel;
            if ((viewModel != null)) {
                MutableLiveData<String> liveDataProperty = viewModel.getPassword();
                if ((liveDataProperty != null)) {
                    liveDataProperty.setValue(text);
                }
            }
        }
    };
    /**
     * Starts with all bits set so the first check sees pending work before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no bindings; the values are their slots in the bindings array.
        sViewsWithIds.put(R.id.header_content, 11);
        sViewsWithIds.put(R.id.couponLayout, 12);
        sViewsWithIds.put(R.id.text_welcome_coupon, 13);
    }

    /**
     * Public entry used on inflation. mapBindings walks root and fills the array by binding tag or
     * by the id table.
     */
    public ActivityRegisterAccountBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the number of view slots, 0 to 13, that mapBindings fills.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityRegisterAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the local field count, matching the LiveData ids 0 to 10 in onFieldChange.
        super(bindingComponent, root, 11,
                (Button) bindings[10],
                (TextInputEditText) bindings[9],
                (DrawableStateTextInputLayout) bindings[12],
                (TextInputEditText) bindings[6],
                (DrawableStateTextInputLayout) bindings[5],
                (TextView) bindings[11],
                (TextInputEditText) bindings[3],
                (TextInputEditText) bindings[2],
                (TextInputEditText) bindings[8],
                (DrawableStateTextInputLayout) bindings[7],
                (TextView) bindings[13]);
        // Clearing the binding tags left on views by inflation.
        this.button.setTag(null);
        // firstLayout, messageView and statusView get no setTag call because they are found
        // through sViewsWithIds by id, not by a binding tag.
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        this.secondLayout.setTag(null);
        this.thirdInput.setTag(null);
        this.fourthInput.setTag(null);
        // These private views are assigned after super, since the base constructor takes only the
        // public views.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[1];
        this.mboundView12.setTag(null);
        this.mSetVisibilityStateMainLayout = (DrawableStateTextInputLayout) bindings[4];
        this.mSetVisibilityStateMainLayout.setTag(null);
        this.fifthInput.setTag(null);
        this.thirdLayout.setTag(null);
        // Tags the root so this binding can be looked up again from the view.
        setRootTag(root);
        // Ids 1 and 2 come back as sourceId in the callbacks below.
        this.mCallback1 = new FocusChangeHandler(this, 1);
        this.mCallback2 = new ClickHandler(this, 2);
        // The first pass attaches mCallback1 and mCallback2, so both must be assigned before this
        // call.
        invalidateAll();
    }

    /**
     * Any set bit means executeBindings still has work. The check uses the same lock under which
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1000 is the initial-pass bit that installs listeners and text watchers; every
            // section tests a mask that includes it.
            mDirtyFlags = 4096L;
        }
        // Asks the base class to run executeBindings for the bits just set.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; each case marks one dirty
        // bit, 0x1 through 0x400, at the same position as the id.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelFare((LiveData<Visibility>) object, fieldId);
            case 1:
                // Slot 1 holds the getLastName LiveData. A change marks 0x2, which refreshes
                // thirdInput.
                return onChangeViewModelPhone((MutableLiveData<String>) object, fieldId);
            case 2:
                // Slot 2 holds getEmail. Bit 0x4 refreshes secondInput.
                return onChangeViewModelName((MutableLiveData<String>) object, fieldId);
            case 3:
                // Slot 3 holds getPassword. Bit 0x8 refreshes fifthInput.
                return onChangeViewModelZip((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeViewModelAddress((LiveData<String>) object, fieldId);
            case 5:
                return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
            case 6:
                // Slot 6 holds registerEnabled. Bit 0x40 re-reads it and updates button's enabled
                // state.
                return onChangeViewModelEnabled((LiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeViewModelState((LiveData<String>) object, fieldId);
            case 8:
                // Slot 8 holds getAddress. Bit 0x100 refreshes firstInput.
                return onChangeViewModelEmail((MutableLiveData<String>) object, fieldId);
            case 9:
                return onChangeViewModelCity((LiveData<String>) object, fieldId);
            case 10:
                // Slot 10 holds getPhoneNumber. Bit 0x400 refreshes fourthInput.
                return onChangeViewModelCode((MutableLiveData<String>) object, fieldId);
        }
        // An unknown slot id reports no change, so no rebind is requested.
        return false;
    }

    private boolean onChangeViewModelFare(LiveData<Visibility> viewModelFare, int fieldId) {
        // fieldId 0 means the whole LiveData changed; other ids are ignored and report no change.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern as above with bit 0x2. Returning true tells the base class to request a rebind.
     */
    private boolean onChangeViewModelPhone(MutableLiveData<String> viewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelName(MutableLiveData<String> viewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelZip(MutableLiveData<String> viewModelZip, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAddress(LiveData<String> viewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoading(LiveData<Boolean> viewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEnabled(LiveData<Boolean> viewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelState(LiveData<String> viewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEmail(MutableLiveData<String> viewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCity(LiveData<String> viewModelCity, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCode(MutableLiveData<String> viewModelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 24 is the view model variable id; any other id is rejected by returning false.
        if (24 == variableId) {
            // The cast throws ClassCastException for any object that is not a
            // RegistrationViewModel. null passes through.
            setViewModel((RegistrationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RegistrationViewModel viewModel) {
        // Assigned before the flag is raised, so the pass requested below reads the new model.
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x800 makes every model-derived section re-read its LiveData from the new model.
            mDirtyFlags |= 0x800L;
        }
        // Notifies listeners on this binding that variable 24 has changed.
        notifyPropertyChanged(24);
        // Goes straight to the base class, so the rebind runs even though this class overrides no
        // requestRebind.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a change arriving mid-pass sets a fresh bit
        // and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals keep these defaults when their section is skipped. Each write below tests the
        // same mask as its read, so a default is not written over a live value.
        LiveData<String> viewModelPhone = null;
        boolean viewModelEnabled = false;
        String viewModelCode = null;
        boolean viewModelLoading = false;
        String viewModelAddress = null;
        String viewModelEmailGet = null;
        String viewModelNameGet = null;
        RegistrationViewModel viewModel = mViewModel;
        LiveData<String> viewModelAddressData = null;
        LiveData<String> viewModelEmail = null;
        String viewModelZipGet = null;
        RegistrationStatus viewModelState = null;
        LiveData<String> viewModelZip = null;
        LiveData<String> viewModelName = null;
        // 0x1fff covers the eleven field bits plus 0x800 and 0x1000.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Each mask is one field bit plus 0x1800, so a new model or the first pass also
            // refreshes it; e.g. 0x1802 is bit 0x2 with 0x800 and 0x1000.
            if ((dirtyFlags & 0x1802L) != 0) {

                // A null model gives a null LiveData, which leaves slot 1 unobserved and
                // thirdInput's text null.
                viewModelName = ((viewModel != null) ? viewModel.getLastName() : null);
                // Registering under id 1 replaces any earlier observation held in that slot, so a
                // new model stops the old LiveData from triggering rebinds.
                updateLiveDataRegistration(1, viewModelName);


                if (viewModelName != null) {
                    // getValue is null until the LiveData is first set. setText then leaves the
                    // field empty.
                    viewModelNameGet = viewModelName.getValue();
                }
            }
            // 0x1af1 combines the status-dependent bits 0x1, 0x10, 0x20, 0x40, 0x80 and 0x200.
            if ((dirtyFlags & 0x1af1L) != 0) {

                viewModelState = ((viewModel != null) ? viewModel.getStatus() : null);
                if ((dirtyFlags & 0x1801L) != 0) {


                    // With a null status, slot 0 is unregistered and the views downstream get null
                    // values.
                    updateLiveDataRegistration(0, null);


                }
                // Pairs with the error reset on mSetVisibilityStateMainLayout further down.
                if ((dirtyFlags & 0x1810L) != 0) {


                    updateLiveDataRegistration(4, null);


                }
                // Pairs with the password toggle on thirdLayout further down.
                if ((dirtyFlags & 0x1820L) != 0) {


                    updateLiveDataRegistration(5, null);

                    // safeUnbox of null gives false, so the password toggle ends up disabled.
                    viewModelLoading = ViewDataBinding.safeUnbox((Boolean) null);
                }
                if ((dirtyFlags & 0x1840L) != 0) {


                    // 0x1840 is a subset of the enclosing 0x1af1 mask, so this block runs whenever
                    // its own bit, 0x800 or 0x1000 is set.
                    LiveData<Boolean> viewModelRegisterEnabled = ((viewModel != null) ? viewModel.getRegisterEnabled() : null);
                    updateLiveDataRegistration(6, viewModelRegisterEnabled);


                    // The button follows the model's registerEnabled; false while it has no value.
                    viewModelEnabled = ViewDataBinding.safeUnbox(viewModelRegisterEnabled != null ? viewModelRegisterEnabled.getValue() : null);
                }
                // Pairs with the error reset on thirdLayout further down.
                if ((dirtyFlags & 0x1880L) != 0) {


                    updateLiveDataRegistration(7, null);


                }
                // Pairs with the error reset on secondLayout further down.
                if ((dirtyFlags & 0x1a00L) != 0) {


                    updateLiveDataRegistration(9, null);


                }
            }
            // Slot 2, bit 0x4: the email text for secondInput.
            if ((dirtyFlags & 0x1804L) != 0) {

                viewModelEmail = ((viewModel != null) ? viewModel.getEmail() : null);
                updateLiveDataRegistration(2, viewModelEmail);


                if (viewModelEmail != null) {
                    viewModelEmailGet = viewModelEmail.getValue();
                }
            }
            // Slot 3, bit 0x8: the password text for fifthInput.
            if ((dirtyFlags & 0x1808L) != 0) {

                viewModelZip = ((viewModel != null) ? viewModel.getPassword() : null);
                updateLiveDataRegistration(3, viewModelZip);


                if (viewModelZip != null) {
                    viewModelZipGet = viewModelZip.getValue();
                }
            }
            // Slot 8, bit 0x100: the address text for firstInput.
            if ((dirtyFlags & 0x1900L) != 0) {

                viewModelAddressData = ((viewModel != null) ? viewModel.getAddress() : null);
                updateLiveDataRegistration(8, viewModelAddressData);


                if (viewModelAddressData != null) {
                    viewModelAddress = viewModelAddressData.getValue();
                }
            }
            // Slot 10, bit 0x400: the phone text for fourthInput. For example, a phone change sets
            // only 0x400. 0x400 & 0x1c00 is nonzero, so this read and the fourthInput write run
            // while the other sections are skipped.
            if ((dirtyFlags & 0x1c00L) != 0) {

                viewModelPhone = ((viewModel != null) ? viewModel.getPhoneNumber() : null);
                updateLiveDataRegistration(10, viewModelPhone);


                if (viewModelPhone != null) {
                    viewModelCode = viewModelPhone.getValue();
                }
            }
        }
        // Same mask as the block that computed viewModelEnabled, so the value is never stale when
        // used.
        if ((dirtyFlags & 0x1840L) != 0) {

            this.button.setEnabled(viewModelEnabled);
        }
        // Runs only on the first pass; watchers and listeners are attached once and not replaced
        // when the model changes.
        if ((dirtyFlags & 0x1000L) != 0) {

            // mCallback2 calls handleClick with id 2.
            this.button.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, null, null, firstInputandroidTextAttrChanged);
            // mCallback1 calls handleFocusChange with id 1.
            this.secondInput.setOnFocusChangeListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, null, null, secondInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.thirdInput, null, null, null, thirdInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.fourthInput, null, null, null, fourthInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.fifthInput, null, null, null, fifthInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            // The adapter's setText compares with the current text before assigning, so setting a
            // value just typed does not restart the watcher.
            TextViewBindingAdapter.setText(this.firstInput, viewModelAddress);
        }
        // Runs on bit 0x4, on a new model or on the first pass.
        if ((dirtyFlags & 0x1804L) != 0) {

            TextViewBindingAdapter.setText(this.secondInput, viewModelEmailGet);
        }
        // Clears secondLayout's error on the first pass and whenever a new model is set.
        if ((dirtyFlags & 0x1a00L) != 0) {

            this.secondLayout.setError((CharSequence) null);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            TextViewBindingAdapter.setText(this.thirdInput, viewModelNameGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            TextViewBindingAdapter.setText(this.fourthInput, viewModelCode);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // Both layouts get a null visibility state here, since slot 0 is never observed.
            BindingAdaptersKt.setVisibilityState(this.mboundView12, null);
            BindingAdaptersKt.setVisibilityState(mSetVisibilityStateMainLayout, null);
        }
        // Clears the error on mSetVisibilityStateMainLayout on the first pass and on each new
        // model.
        if ((dirtyFlags & 0x1810L) != 0) {

            this.mSetVisibilityStateMainLayout.setError((CharSequence) null);
        }
        // Password text. Bit 0x8 or a new model triggers it.
        if ((dirtyFlags & 0x1808L) != 0) {

            TextViewBindingAdapter.setText(this.fifthInput, viewModelZipGet);
        }
        // Clears thirdLayout's error on the first pass and on each new model.
        if ((dirtyFlags & 0x1880L) != 0) {

            this.thirdLayout.setError((CharSequence) null);
        }
        // viewModelLoading was computed under the same mask 0x1820, so the value applied here
        // comes from this pass.
        if ((dirtyFlags & 0x1820L) != 0) {

            this.thirdLayout.setPasswordVisibilityToggleEnabled(viewModelLoading);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void handleFocusChange(int sourceId, View view, boolean focus) {
        // localize variables for thread safety
        RegistrationViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        // focus is true when secondInput gains focus and false when it loses it.
        if (viewModelJavaLangObjectNull) {


            // Only the second input has a focus listener, so sourceId is not checked.
            viewModel.onEmailFocusChanged(focus);
        }
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        RegistrationViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked because only button is given this handler.
        if (viewModelJavaLangObjectNull) {


            // Does nothing while no view model is set.
            viewModel.submitRegistration();
        }
    }
}
