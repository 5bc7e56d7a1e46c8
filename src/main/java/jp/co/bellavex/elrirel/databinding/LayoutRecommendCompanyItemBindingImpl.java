/*
 * Keeps one company row in step with two LiveData sources on SelectCompanyViewModel, isReady and
 * getMessages, and turns a row click into selectCompany with the bound Company. Setters and
 * LiveData callbacks OR bits into mDirtyFlags and request a rebind. executeBindings snapshots and
 * clears the bits, re-registers only the sources whose masks match, and then writes the root's
 * visibility state and the icon's visibility. The bits are 0x1 isReady, 0x2 messages, 0x4 view
 * model, 0x8 Company and 0x10 full rebind.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.detail.select_company.SelectCompanyViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import h.a.a.a.a.text.Visibility;
import company.Company;

/**
 * Binds one company row: the row's visibility follows messages, the arrow shows only when the view
 * model is ready, and a click selects the bound Company.
 */
public class LayoutRecommendCompanyItemBindingImpl extends LayoutRecommendCompanyItemBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // icon fills slot 2, passed as logoImage; title fills slot 3, passed as fareText;
        // description fills slot 4, passed as nameText.
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.title, 3);
        // Three views are found by id in slots 2 to 4; slots 0 and 1 are reached through binding
        // tags.
        sViewsWithIds.put(R.id.description, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private final android.view.View.OnClickListener mCallback4;

    public LayoutRecommendCompanyItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root ConstraintLayout at 0, the tag-found ImageView at 1 that becomes
        // iconImage, and the three id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutRecommendCompanyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observer slots: 0 for isReady and 1 for getMessages, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the two tag-found views, the root and iconImage, have their tags cleared.
        this.iconImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickHandler(this, 1);
        // mCallback4 is assigned first, so the full-rebind pass started here has a listener to
        // attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in all three masks (0x17, 0x15 and 0x16), so a full rebind re-reads both
                // sources and sets every bound view and the listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 24 sets the SelectCompanyViewModel and id 8 sets the Company, here stored as
        // fareViewModel.
        if (24 == variableId) {
            setCompanyViewModel((SelectCompanyViewModel) variable);
        }
        else if (8 == variableId) {
            setFareViewModel((Company) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFareViewModel(Company FareViewModel) {
        this.fareViewModel = FareViewModel;
        synchronized(this) {
            // Bit 0x8 is set, but no mask in executeBindings reads it; the Company is read only
            // when the row is clicked.
            mDirtyFlags |= 0x8L;
        }
        // The bit and the notification still request a pass, but that pass finds no mask
        // containing 0x8 and so updates nothing.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setCompanyViewModel(SelectCompanyViewModel CompanyViewModel) {
        this.companyViewModel = CompanyViewModel;
        synchronized(this) {
            // 0x4 is in masks 0x15 and 0x16, so a new view model re-registers both slots. With
            // null, both observers are dropped, iconImage goes GONE and the root's visibility
            // state gets null.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // These casts hold only while executeBindings registers isReady in slot 0 and
                // getMessages in slot 1.
                return onChangeEnabled((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeCompany((LiveData<Visibility>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is the isReady LiveData, whatever the method name says.
     */
    private boolean onChangeEnabled(LiveData<Boolean> CompanyViewModelIsReady, int fieldId) {
        // Only fieldId 0, a new LiveData value, is handled; anything else returns false, and no
        // rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is the messages LiveData, typed as Visibility.
     */
    private boolean onChangeCompany(LiveData<Visibility> CompanyViewModelMessages, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is outside 0x15, so a messages change updates only the root's visibility
                    // state and leaves iconImage as it was.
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
            dirtyFlags = mDirtyFlags;
            // The snapshot and the clear happen together under the lock, so bits set during this
            // pass wait for the next one.
            mDirtyFlags = 0;
        }
        int arrowImageAndroidVisibilityGone = 0;
        androidx.lifecycle.LiveData<Visibility> companyViewModelMessages = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> companyViewModelIsReady = null;
        Visibility companyViewModelMessagesGetValue = null;
        boolean companyViewModelIsReadyGetValue = false;
        // Read once, so both registrations in this pass use the same view model.
        SelectCompanyViewModel companyViewModel = this.companyViewModel;

        if ((dirtyFlags & 0x17L) != 0) {


            // Example: isReady emits false and onChangeEnabled sets 0x1. 0x1 & 0x15 is non-zero,
            // safeUnbox gives false and iconImage becomes GONE; 0x1 & 0x16 is 0, so getMessages is
            // not read. A null LiveData or a null value also unboxes to false.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (companyViewModel != null) {
                        // read CompanyViewModel.isReady
                        companyViewModelIsReady = companyViewModel.isReady();
                    }
                    // Registering again moves observation to the current model's LiveData, and
                    // null detaches the previous one. Observation also needs a lifecycle owner set
                    // on the binding.
                    updateLiveDataRegistration(0, companyViewModelIsReady);


                    // read safeUnbox(CompanyViewModel.isReady.getValue())
                    companyViewModelIsReadyGetValue = safeUnbox((companyViewModelIsReady != null) ? companyViewModelIsReady.getValue() : null);
                if((dirtyFlags & 0x15L) != 0) {
                    if(companyViewModelIsReadyGetValue) {
                            // 0x40 and 0x20 record the true or false branch in the local copy
                            // only; nothing below reads them.
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read safeUnbox(CompanyViewModel.isReady.getValue()) ? View.VISIBLE : View.GONE
                    arrowImageAndroidVisibilityGone = (companyViewModelIsReadyGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        }
        // 0x16 = messages (0x2) + view model (0x4) + invalidateAll (0x10).
        if ((dirtyFlags & 0x16L) != 0) {



                if (companyViewModel != null) {
                    // read CompanyViewModel.messages
                    companyViewModelMessages = companyViewModel.getMessages();
                }
                // The messages value is handed on as a Visibility, and it is null before the
                // source emits or when no view model is set.
                updateLiveDataRegistration(1, companyViewModelMessages);


                if (companyViewModelMessages != null) {
                    // read CompanyViewModel.messages.getValue()
                    companyViewModelMessagesGetValue = companyViewModelMessages.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x16L) != 0) {

            BindingAdaptersKt.setVisibilityState(this.mboundView0, companyViewModelMessagesGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Bound only under the invalidateAll bit 0x10, because the listener object never
            // changes.
            BindingAdaptersKt.setClickListener(this.mboundView0, this.mCallback4);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.iconImage.setVisibility(arrowImageAndroidVisibilityGone);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void handleClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // companyViewModel != null
        boolean companyViewModelJavaLangObjectNull = false;
        // companyViewModel
        SelectCompanyViewModel companyViewModel1 = companyViewModel;
        // fareViewModel
        Company fareViewModel1 = fareViewModel;


        // Both fields were copied to locals first, so a setter running during the click cannot
        // null companyViewModel between the check and the call.
        companyViewModelJavaLangObjectNull = (companyViewModel1) != (null);
        if (companyViewModelJavaLangObjectNull) {


            // The Company is read at click time, so the last one set is the one selected, even
            // null.
            companyViewModel1.selectCompany(fareViewModel1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
