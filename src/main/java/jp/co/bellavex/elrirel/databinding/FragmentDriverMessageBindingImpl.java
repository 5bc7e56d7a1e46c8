/*
 * Binds a driver message screen to a DriverMessageViewModel through nine observed LiveData: texts,
 * an icon resource, an enabled flag and four Visibility values. Each LiveData slot, 0 to 8, owns
 * one bit from 1 to 256; bit 512 marks a new view model and bit 1024 a full rebind. setViewModel,
 * the onChange methods and invalidateAll only OR in bits and request a rebind. executeBindings
 * takes the bits under the lock, re-reads and re-registers each LiveData whose mask matches, then
 * applies texts, visibility states, the enabled flag and the listeners to the views. Two
 * ClickHandler listeners route clicks back through handleClick to finish or send.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.drivermessage.DriverMessageViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import jp.co.bellavex.elrirel.view.PageIndicatorView;

public class FragmentDriverMessageBindingImpl extends FragmentDriverMessageBinding implements ClickHandler.ClickCallback {
    /**
     * No included layouts, so mapBindings finds only the tagged views and the two ids listed
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views listed here have ids but no binding expressions; they are resolved only so the base
     * class can expose them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 1024 before
     * any pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * Each mboundViewN is slot N of the mapped array; slots 4, 9 and 10 are held by the base class
     * instead.
     */
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final Button mboundView5;
    private final LinearLayout mboundView6;
    private final TextView mboundView7;
    private final Button mboundView8;
    /**
     * mCallback5 carries id 2 and is attached to mboundView8; mCallback4 carries id 1 and is
     * attached to mboundView5.
     */
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;

    static {
        // The values are slots in the mapped array, which the private constructor passes up as
        // pageList and indicator.
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.page_indicator, 10);
    }

    public FragmentDriverMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven views: indices 0 to 8 bound here, and 9 and 10 for the recycler view and page
        // indicator from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentDriverMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine LiveData fields are observed, ids 0 to 8; index 4 is the base class's root layout,
        // not mboundView4.
        super(bindingComponent, root, 9, (LinearLayout) bindings[4], (PageIndicatorView) bindings[10], (RecyclerView) bindings[9]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag the layout used to mark the view for mapBindings, now that the field
        // holds the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (Button) bindings[8];
        this.mboundView8.setTag(null);
        // rootLayout is cleared too, since it is bound here for retry visibility.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from the view.
        setRootTag(root);
        // The ids 1 and 2 given to each ClickHandler are the ones handleClick switches on; 1
        // finishes and 2 sends.
        this.mCallback5 = new ClickHandler(this, 2);
        this.mCallback4 = new ClickHandler(this, 1);
        // Comes last so every final view field is set before a pass is scheduled.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // There is no included child, so only this binding's flags decide.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1024 sits one bit above the model bit 512, which is above the nine data bits 1 to
            // 256.
            this.mDirtyFlags = 1024;
        }
        // Schedules executeBindings rather than running it, so changes before the next frame share
        // one pass.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number equals the slot used in updateLiveDataRegistration for that LiveData in
        // executeBindings.
        switch (localFieldId) {
            // Slots as used in executeBindings: 0 detail text, 1 input enabled, 2 sent date, 3
            // icon resource, 4 message text, 5 info visibility, 6 retry visibility, 7 success
            // visibility, 8 description visibility.
            case 0:
                return onChangeViewModelHint((LiveData) object, fieldId);
            case 1:
                return onChangeViewModelEnabled((LiveData) object, fieldId);
            case 2:
                return onChangeViewModelSubtitle((LiveData) object, fieldId);
            case 3:
                return onChangeViewModelCount((LiveData) object, fieldId);
            case 4:
                return onChangeViewModelTitle((LiveData) object, fieldId);
            case 5:
                return onChangeViewModelOptionA((LiveData) object, fieldId);
            case 6:
                return onChangeViewModelOptionB((LiveData) object, fieldId);
            case 7:
                return onChangeViewModelStatus((LiveData) object, fieldId);
            case 8:
                return onChangeViewModelPrice((LiveData) object, fieldId);
            default:
                // An unknown slot sets no bit and reports no change.
                return false;
        }
    }

    private boolean onChangeViewModelHint(LiveData<String> LiveData, int fieldId) {
        // Any field id other than 0 is not the LiveData value itself and so causes no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Worked case: bit 1 gives 1 & 1537 = 1 but 1 & 1538 = 0, so only the detail text on
            // mboundView7 is read and set.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelEnabled(LiveData<Boolean> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 reaches only mask 1538, the enabled state of mboundView8.
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelSubtitle(LiveData<String> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 reaches only mask 1540, the sent date text on mboundView3.
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelCount(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 8 reaches only mask 1544, the icon on mboundView1.
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewModelTitle(LiveData<String> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 16 reaches only mask 1552, the message text on mboundView2.
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeViewModelOptionA(LiveData<Visibility> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 32 reaches only mask 1568, the visibility of mboundView6.
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeViewModelOptionB(LiveData<Visibility> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 64 reaches only mask 1600, the visibility of rootLayout.
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeViewModelStatus(LiveData<Visibility> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 128 reaches only mask 1664, the visibility of mboundView7.
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeViewModelPrice(LiveData<Visibility> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 256 reaches only mask 1792, the visibility of mboundView3.
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 24 is accepted; it is the viewModel variable.
        if (24 != variableId) {
            return false;
        }
        // A value of another type throws ClassCastException on this cast; null is accepted and
        // leaves every slot unregistered on the next pass.
        setViewModel((DriverMessageViewModel) value);
        return true;
    }

    @Override
    public void setViewModel(DriverMessageViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 512 is in every data mask below, so a new view model re-reads and re-registers
            // all nine LiveData.
            this.mDirtyFlags |= 512;
        }
        // Tells observers of this binding that property 24 changed.
        notifyPropertyChanged(24);
        // Worked case: from flags of 0 this leaves 512. Every data mask contains 512, but 512 &
        // 1024 is 0, so the listeners are not set again.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock lets a change during binding queue its own pass
            // instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, so the whole pass works from one model reference, while clicks read
        // mViewModel afresh.
        DriverMessageViewModel viewModel = this.mViewModel;
        String viewModelHintText = null;
        boolean viewModelInputEnabled = false;
        String viewModelSentDateText = null;
        int viewModelIconRes = 0;
        String viewModelMessageText = null;
        Visibility viewModelInfoVisibility = null;
        Visibility viewModelRetryVisibility = null;
        Visibility viewModelSuccessVisibility = null;
        Visibility viewModelDescriptionVisibility = null;
        // 2047 covers all eleven bits; each inner mask is that field's own bit plus 1536 (model
        // 512 and full rebind 1024).
        if ((2047 & dirtyFlags) != 0) {
            // 1537 is hint (1) plus 1536.
            if ((dirtyFlags & 1537) != 0) {
                LiveData<String> viewModelHintLiveData;
                if (viewModel != null) {
                    // With no view model each getter is skipped and null goes to the registration
                    // below.
                    viewModelHintLiveData = viewModel.getDetailText();
                } else {
                    viewModelHintLiveData = null;
                }
                // Passing null unregisters the slot, so a detached or replaced view model stops
                // driving this view.
                updateLiveDataRegistration(0, viewModelHintLiveData);
                if (viewModelHintLiveData != null) {
                    viewModelHintText = viewModelHintLiveData.getValue();
                }
            }
            // 1538 is input enabled (2) plus 1536.
            if ((dirtyFlags & 1538) != 0) {
                LiveData<Boolean> viewModelEnabledLiveData;
                if (viewModel != null) {
                    viewModelEnabledLiveData = viewModel.getInputEnabled();
                } else {
                    viewModelEnabledLiveData = null;
                }
                updateLiveDataRegistration(1, viewModelEnabledLiveData);
                // A missing or null Boolean becomes false, so the send button is disabled until
                // the view model says otherwise.
                viewModelInputEnabled = ViewDataBinding.safeUnbox(viewModelEnabledLiveData != null ? viewModelEnabledLiveData.getValue() : null);
            }
            // 1540 is sent date (4) plus 1536.
            if ((dirtyFlags & 1540) != 0) {
                LiveData<String> viewModelSubtitleLiveData;
                if (viewModel != null) {
                    viewModelSubtitleLiveData = viewModel.getSentDateText();
                } else {
                    viewModelSubtitleLiveData = null;
                }
                updateLiveDataRegistration(2, viewModelSubtitleLiveData);
                if (viewModelSubtitleLiveData != null) {
                    viewModelSentDateText = viewModelSubtitleLiveData.getValue();
                }
            }
            // 1544 is icon resource (8) plus 1536.
            if ((dirtyFlags & 1544) != 0) {
                LiveData<Integer> viewModelCountLiveData;
                if (viewModel != null) {
                    viewModelCountLiveData = viewModel.getIconRes();
                } else {
                    viewModelCountLiveData = null;
                }
                // Slot 3 is observed from here, so a later icon change arrives as onFieldChange
                // case 3.
                updateLiveDataRegistration(3, viewModelCountLiveData);
                // A null Integer becomes 0, which is passed on to setImageRes as the resource id.
                viewModelIconRes = ViewDataBinding.safeUnbox(viewModelCountLiveData != null ? viewModelCountLiveData.getValue() : null);
            }
            // 1552 is message text (16) plus 1536; mboundView2 is bound with the same mask below.
            if ((dirtyFlags & 1552) != 0) {
                LiveData<String> viewModelTitleLiveData;
                if (viewModel != null) {
                    viewModelTitleLiveData = viewModel.getMessageText();
                } else {
                    viewModelTitleLiveData = null;
                }
                updateLiveDataRegistration(4, viewModelTitleLiveData);
                if (viewModelTitleLiveData != null) {
                    viewModelMessageText = viewModelTitleLiveData.getValue();
                }
            }
            // 1568 is info visibility (32) plus 1536.
            if ((dirtyFlags & 1568) != 0) {
                LiveData<Visibility> viewModelOptionALiveData;
                if (viewModel != null) {
                    viewModelOptionALiveData = viewModel.getInfoVisibility();
                } else {
                    viewModelOptionALiveData = null;
                }
                updateLiveDataRegistration(5, viewModelOptionALiveData);
                if (viewModelOptionALiveData != null) {
                    viewModelInfoVisibility = viewModelOptionALiveData.getValue();
                }
            }
            // 1600 is retry visibility (64) plus 1536.
            if ((dirtyFlags & 1600) != 0) {
                LiveData<Visibility> viewModelOptionBLiveData;
                if (viewModel != null) {
                    viewModelOptionBLiveData = viewModel.getRetryVisibility();
                } else {
                    viewModelOptionBLiveData = null;
                }
                updateLiveDataRegistration(6, viewModelOptionBLiveData);
                if (viewModelOptionBLiveData != null) {
                    viewModelRetryVisibility = viewModelOptionBLiveData.getValue();
                }
            }
            // 1664 is success visibility (128) plus 1536.
            if ((dirtyFlags & 1664) != 0) {
                LiveData<Visibility> viewModelStatusLiveData;
                if (viewModel != null) {
                    viewModelStatusLiveData = viewModel.getSuccessVisibility();
                } else {
                    viewModelStatusLiveData = null;
                }
                updateLiveDataRegistration(7, viewModelStatusLiveData);
                if (viewModelStatusLiveData != null) {
                    viewModelSuccessVisibility = viewModelStatusLiveData.getValue();
                }
            }
            // 1792 is description visibility (256) plus 1536.
            if ((dirtyFlags & 1792) != 0) {
                LiveData<Visibility> viewModelPriceLiveData;
                if (viewModel != null) {
                    viewModelPriceLiveData = viewModel.getDescriptionVisibility();
                } else {
                    viewModelPriceLiveData = null;
                }
                updateLiveDataRegistration(8, viewModelPriceLiveData);
                if (viewModelPriceLiveData != null) {
                    viewModelDescriptionVisibility = viewModelPriceLiveData.getValue();
                }
            }
        }
        // Each setter below uses the same mask as the read above it, so a view is touched only
        // when its value was read in this pass; otherwise the defaults null, false and 0 would
        // overwrite it.
        if ((dirtyFlags & 1544) != 0) {
            BindingAdaptersKt.setImageRes(this.mboundView1, viewModelIconRes);
        }
        if ((dirtyFlags & 1552) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelMessageText);
        }
        if ((1540 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, viewModelSentDateText);
        }
        // mboundView3 takes both its text (1540) and its visibility (1792), so either change
        // refreshes only its own part.
        if ((1792 & dirtyFlags) != 0) {
            BindingAdaptersKt.setVisibilityState(this.mboundView3, viewModelDescriptionVisibility);
        }
        // Listeners hang on the full-rebind bit only, since they depend on no variable and need
        // setting once.
        if ((1024 & dirtyFlags) != 0) {
            this.mboundView5.setOnClickListener(this.mCallback4);
            // The second button both sends and follows the enabled state bound at 1538.
            this.mboundView8.setOnClickListener(this.mCallback5);
        }
        if ((1568 & dirtyFlags) != 0) {
            // A null Visibility, as when there is no view model, is passed to setVisibilityState
            // unchanged.
            BindingAdaptersKt.setVisibilityState(this.mboundView6, viewModelInfoVisibility);
        }
        if ((dirtyFlags & 1537) != 0) {
            // mboundView7 takes its text from slot 0 and its visibility from slot 7, each under
            // its own mask.
            TextViewBindingAdapter.setText(this.mboundView7, viewModelHintText);
        }
        if ((1664 & dirtyFlags) != 0) {
            BindingAdaptersKt.setVisibilityState(this.mboundView7, viewModelSuccessVisibility);
        }
        if ((dirtyFlags & 1538) != 0) {
            this.mboundView8.setEnabled(viewModelInputEnabled);
        }
        // 1600 is retry visibility (64) plus 1536; it toggles the whole root layout from the base
        // class.
        if ((dirtyFlags & 1600) != 0) {
            BindingAdaptersKt.setVisibilityState(this.rootLayout, viewModelRetryVisibility);
        }
    }

    @Override
    public final void handleClick(int id, View selectedView) {
        // A click with no view model set does nothing rather than failing.
        boolean viewModelNotNull = false;
        DriverMessageViewModel viewModel;
        // Each case reads mViewModel at click time, so a click goes to the current model, not the
        // one bound in the last pass.
        switch (id) {
            case 1:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModelNotNull = true;
                }
                if (viewModelNotNull) {
                    viewModel.requestFinish();
                    return;
                }
                return;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModelNotNull = true;
                }
                if (viewModelNotNull) {
                    // Only the button wired to mCallback5, id 2, reaches sendMessage; id 1 reaches
                    // requestFinish.
                    viewModel.sendMessage();
                    return;
                }
                return;
            // Only ids 1 and 2 are created in the constructor; any other id does nothing.
            default:
                return;
        }
    }
}
