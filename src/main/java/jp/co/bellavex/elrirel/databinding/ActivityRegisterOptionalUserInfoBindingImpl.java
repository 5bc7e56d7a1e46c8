/*
 * Binds an OptionalProfileViewModel to a panel with two editable texts and two buttons.
 * executeBindings reads the gender, nickname and registerEnabled LiveData into slots 0, 1 and 2,
 * and writes them to subtitleText, titleText and actionButton. On the first pass it attaches text
 * watchers that feed edits back into the same LiveData. Four ClickHandler listeners route taps
 * through handleClick to the model by callback id. All updates go through mDirtyFlags: observers,
 * setViewModel and invalidateAll set bits under a lock, and executeBindings takes and clears them
 * in one step.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.co.bellavex.elrirel.BR;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.registration.OptionalProfileViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Two-way binds nickname and gender LiveData to the title and subtitle text. It also wires four
 * click actions and the enabled state of the action button.
 */
public class ActivityRegisterOptionalUserInfoBindingImpl extends ActivityRegisterOptionalUserInfoBinding implements ClickHandler.ClickCallback {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // header_content is slot 5 and becomes statusText in the base constructor.
        sViewsWithIds.put(R.id.header_content, 5);
    }

    /**
     * Root view at slot 0. The shown code only clears its tag.
     */
    private final RelativeLayout mRootLayout;
    private final View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Id 1 is set on subtitleText and calls updateGenderLabel.
     */
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Id 2 is set on titleText and calls updateSummary.
     */
    private final android.view.View.OnClickListener mCallback2;
    private androidx.databinding.InverseBindingListener mTitleChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse binding: it pushes the edited title text into the nickname LiveData,
            // skipping silently if the view model or the LiveData is null.
            String titleTextTextString = TextViewBindingAdapter.getTextString(titleText);
            OptionalProfileViewModel viewModel = mViewModel;
            boolean viewModelNicknameJavaLangObjectNull = false;

            viewModelNicknameJavaLangObjectNull = (viewModel) != (null);
            if (viewModelNicknameJavaLangObjectNull) {


                MutableLiveData<String> viewModelNickname2 = viewModel.getNickname();

                viewModelNicknameJavaLangObjectNull = ((viewModelNickname2) != (null));
                if (viewModelNicknameJavaLangObjectNull) {

                    // The nickname observer in slot 1 then marks bit 2, and the next pass writes
                    // the same text back to titleText. TextViewBindingAdapter.setText skips that
                    // when the text is unchanged, so no loop forms.
                    viewModelNickname2.setValue(titleTextTextString);
                }
            }
        }
    };
    private InverseBindingListener mSubtitleChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            // The same as the title listener, but the subtitle text goes into gender.
            String subtitleTextTextString = TextViewBindingAdapter.getTextString(subtitleText);
            OptionalProfileViewModel viewModel = mViewModel;
            boolean viewModelGenderJavaLangObjectNull = false;

            viewModelGenderJavaLangObjectNull = (viewModel) != (null);
            if (viewModelGenderJavaLangObjectNull) {


                MutableLiveData<String> viewModelGender2 = viewModel.getGender();

                viewModelGenderJavaLangObjectNull = ((viewModelGender2) != (null));
                if (viewModelGenderJavaLangObjectNull) {

                    // Gender is observed in slot 0, so this write marks bit 1 and the next pass
                    // refreshes subtitleText.
                    viewModelGender2.setValue(subtitleTextTextString);
                }
            }
        }
    };
    /**
     * Starts at zero, but the constructor sets every bit and invalidateAll then narrows it to 16.
     */
    private long mDirtyFlags;

    /**
     * mapBindings fills six slots, 0 to 5, from binding tags and the id table.
     */
    public ActivityRegisterOptionalUserInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds));
    }

    /**
     * Any set bit means a pass is still due. The check uses the same lock as executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is "all". Bits 1, 2 and 4 are LiveData slots 0, 1 and 2, and bit 8 is the
            // view model.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * Called for slot 0, which executeBindings fills with the gender LiveData, so bit 1 refreshes
     * subtitleText.
     */
    private boolean onChangeTitle(MutableLiveData<String> title, int fieldId) {
        // Only a whole-value change (BR._all) marks the slot dirty. Any other field id is ignored
        // and returns false, so no rebind is requested.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Slot 1 holds nickname. Bit 2 refreshes titleText.
     */
    private boolean onChangeSubtitle(MutableLiveData<String> subtitle, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Slot 2 holds registerEnabled. Bit 4 re-reads it and resets actionButton's enabled state.
     */
    private boolean onChangeStatus(LiveData<Boolean> status, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must match the updateLiveDataRegistration indices used in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeSubtitle((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeStatus((LiveData<Boolean>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 24 is the view-model variable id. Any other id returns false so the caller knows it was
        // not handled.
        if (24 == variableId) {
            // The cast throws ClassCastException for any other type. null passes through.
            setViewModel((OptionalProfileViewModel) variable);
        } else
            variableSet = false;
        return variableSet;
    }

    public void setViewModel(OptionalProfileViewModel ViewModel) {
        // Assigned before the flag is raised, so the requested pass reads the new model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 8 is in every sub-mask of executeBindings, so all three sources are re-read from
            // the new model.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(24);
        // Schedules executeBindings for the bit just set.
        super.requestRebind();
    }

    @Override
    public final void handleClick(int _internalCallbackId, View view) {
        // The id comes from the ClickHandler the view was given. An unknown id matches no case and
        // does nothing.
        switch (_internalCallbackId) {
            case 1: {
                OptionalProfileViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Each case reads mViewModel once and does nothing while it is null.
                    viewModel.updateGenderLabel();
                }
                break;
            }
            case 2: {
                OptionalProfileViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.updateSummary();
                }
                break;
            }
            case 3: {
                OptionalProfileViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.navigateNext();
                }
                break;
            }
            case 4: {
                OptionalProfileViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.skip();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under one lock means a change arriving mid-pass sets a fresh bit
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every section in this pass sees the same model.
        OptionalProfileViewModel viewModel = this.mViewModel;
        boolean actionButtonEnabled = false;
        String titleTextValue;
        String subtitleTextValue;

        // Mask 31 is every bit. Each sub-mask includes 16 and 8, so a new view model or a full
        // rebind re-reads all sources.
        if ((dirtyFlags & 31) != 0) {


            // For example, a registerEnabled change sets only bit 4. 4 & 28 is nonzero so this
            // block runs, while 4 & 25 and 4 & 26 are zero and both texts are left alone.
            if ((dirtyFlags & 28) != 0) {

                // Slot 2 observes the model's registerEnabled; false while it has no value.
                LiveData<Boolean> viewModelRegisterEnabled = viewModel != null ? viewModel.getRegisterEnabled() : null;
                updateLiveDataRegistration(2, viewModelRegisterEnabled);
                actionButtonEnabled = ViewDataBinding.safeUnbox(viewModelRegisterEnabled != null ? viewModelRegisterEnabled.getValue() : null);
            } else {
                // This false is never applied, because the setEnabled call below tests the same
                // mask 28.
                actionButtonEnabled = false;
            }
            // Mask 25 is bits 16, 8 and 1. Gender is registered in slot 0 and drives subtitleText.
            if ((dirtyFlags & 25) != 0) {
                LiveData viewModelGender;
                if (viewModel != null) {
                    viewModelGender = viewModel.getGender();
                } else {
                    viewModelGender = null;
                }
                // Registering slot 0 also replaces any previous observer, so swapping view models
                // drops the old gender LiveData.
                updateLiveDataRegistration(0, viewModelGender);
                if (viewModelGender != null) {
                    subtitleTextValue = (String) viewModelGender.getValue();
                } else {
                    subtitleTextValue = null;
                }
            } else {
                subtitleTextValue = null;
            }
            // Mask 26 is bits 16, 8 and 2. Nickname is in slot 1 and drives titleText.
            if ((dirtyFlags & 26) != 0) {
                LiveData viewModelNickname;
                if (viewModel != null) {
                    viewModelNickname = viewModel.getNickname();
                } else {
                    viewModelNickname = null;
                }
                updateLiveDataRegistration(1, viewModelNickname);
                if (viewModelNickname != null) {
                    titleTextValue = (String) viewModelNickname.getValue();
                } else {
                    titleTextValue = null;
                }
            } else {
                titleTextValue = null;
            }
        } else {
            titleTextValue = null;
            subtitleTextValue = null;
        }

        // Same mask as the nickname read, so titleTextValue is the value read in this pass.
        if ((dirtyFlags & 26) != 0) {

            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
        }
        // Watchers and listeners are attached only on a full rebind. Reattaching them after every
        // text update could loop through the inverse listeners.
        if ((dirtyFlags & 16) != 0) {

            BindingAdaptersKt.setClickListener(this.titleText, mCallback2);
            TextViewBindingAdapter.setTextWatcher(titleText, null, null, null, mTitleChangedListener);
            BindingAdaptersKt.setClickListener(this.actionButton, mCallback3);
            BindingAdaptersKt.setClickListener(this.subtitleText, mCallback1);
            TextViewBindingAdapter.setTextWatcher(subtitleText, null, null, null, mSubtitleChangedListener);
            BindingAdaptersKt.setClickListener(this.retryButton, mCallback4);
        }
        // Applies actionButtonEnabled under the mask that computed it.
        if ((dirtyFlags & 28) != 0) {

            this.actionButton.setEnabled(actionButtonEnabled);
        }
        // Same mask as the gender read, so subtitleTextValue comes from this pass.
        if ((dirtyFlags & 25) != 0) {


            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextValue);
        }
    }

    private ActivityRegisterOptionalUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields correspond to LiveData slots 0 to 2. The index order of the bindings
        // array follows the base constructor's parameter order.
        super(bindingComponent, root, 3
                , (TextView) bindings[2]
                , (Button) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
                , (Button) bindings[4]);
        // All bits set, so hasPendingBindings reports work until invalidateAll narrows the flags
        // to 16.
        this.mDirtyFlags = 0xffffffffffffffffL;
        // statusText gets no setTag call because it is found through sViewsWithIds by id, not by a
        // binding tag.
        this.titleText.setTag(null);
        this.actionButton.setTag(null);
        this.subtitleText.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.retryButton.setTag(null);
        // Tags the root so this binding can be looked up again from the view.
        setRootTag(root);
        // Each ClickHandler's id must match a case in handleClick. Id 4 goes to retryButton and id
        // 3 to actionButton.
        this.mCallback3 = new ClickHandler(this, 3);
        this.mCallback4 = new ClickHandler(this, 4);
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback2 = new ClickHandler(this, 2);
        // Called after the four callbacks exist, since the first pass attaches them to the views.
        invalidateAll();
    }

}
