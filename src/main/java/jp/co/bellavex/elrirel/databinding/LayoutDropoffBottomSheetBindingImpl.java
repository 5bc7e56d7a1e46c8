/*
 * Binds the drop-off sheet to a DropoffViewModel. Each binding pass reads the model's ui state,
 * observes its button-enabled and address LiveData, and copies their values into the positive
 * button and the message text. A full pass also attaches one ClickHandler each to the button row,
 * the positive button and the negative button. setViewModel, invalidateAll and LiveData changes
 * reported through onFieldChange only OR bits into mDirtyFlags and request a rebind;
 * executeBindings takes and clears the bits and redoes only the parts whose mask they hit. Clicks
 * come back through handleClick, which forwards them to the current view model.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;

import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffUiState;
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds the drop-off overlay to its view model's ui state: the place's name and whether it can be
 * set.
 */
public class LayoutDropoffBottomSheetBindingImpl extends LayoutDropoffBottomSheetBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * The layout's root in slot 0, held only so its tag can be cleared.
     */
    private final LinearLayout mRoot;
    /**
     * These listeners are built once in the constructor and hold this binding, not the model, so
     * they stay valid when the view model is replaced.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags;

    public LayoutDropoffBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 view slots; slots 6 and 7 are views with ids that have no binding expression.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Dirty bits: 0x1 button enabled, 0x2 address text, 0x4 route state, 0x8 view model, 0x10 full
     * rebind.
     */
    private boolean onChangeRouteState(LiveData<Visibility> routeState, int fieldId) {
        // fieldId 0 is what the LiveData observer reports when the value changes; returning true
        // lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAddressText(LiveData<String> addressText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 0, which executeBindings registers with the ui state's buttonEnabled LiveData.
     */
    private boolean onChangeVisibility(LiveData<Boolean> buttonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask used in executeBindings (0x19, 0x1a, 0x1c, 0x10), so one full
            // pass writes every view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings; an unknown
        // slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeVisibility((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeAddressText((LiveData<String>) object, fieldId);
            case 2:
                return onChangeRouteState((LiveData<Visibility>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 24 is the viewModel variable id, and other ids return false. A value of another type
        // fails at the cast.
        if (24 == variableId) {
            setViewModel((DropoffViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(DropoffViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in masks 0x19, 0x1a and 0x1c, so the next pass rereads the whole ui state.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Source 1 is the button row, 2 the positive button and 3 the negative button, matching the
     * ClickHandler ids in the constructor.
     */
    @Override
    public final void handleClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // viewModel.onSearchBoxTap()
                DropoffViewModel viewModel = this.viewModel;
                // A click before setViewModel, or after the model was set to null, does nothing.
                boolean hasModel = viewModel != null ? true : false;
                if (hasModel) {
                    viewModel.onSearchBoxTap();
                }
                break;
            }
            case 2: {
                // viewModel.onDropoffSettingComplete()
                DropoffViewModel viewModel = this.viewModel;
                boolean hasModel = viewModel != null ? true : false;
                if (hasModel) {
                    viewModel.onDropoffSettingComplete();
                }
                break;
            }
            case 3: {
                // viewModel.onSkipClick()
                DropoffViewModel viewModel = this.viewModel;
                boolean hasModel = viewModel != null ? true : false;
                if (hasModel) {
                    viewModel.onSkipClick();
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
        boolean buttonEnabled = false;
        Visibility routeState = null;
        // Taking and clearing the flags under one lock lets a change during the pass set fresh
        // bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DropoffViewModel viewModel = this.viewModel;
        String addressText = null;
        if ((dirtyFlags & 0x1f) != 0) {
            // Bit 0x8, the view model, is in all three masks, so replacing the view model runs
            // every check below.
            DropoffUiState uiState = viewModel != null ? viewModel.getUiState() : null;
            if ((dirtyFlags & 0x19) != 0) {
                // Registering slot 0 replaces any LiveData observed there before; a null ui state
                // registers null, which drops the old observer.
                LiveData<Boolean> enabled = uiState != null ? uiState.getButtonEnabled() : null;
                updateLiveDataRegistration(0, enabled);
                // safeUnbox turns a missing value into false: the positive button is disabled
                // until the state enables it.
                buttonEnabled = ViewDataBinding.safeUnbox(enabled != null ? enabled.getValue() : null);
            }
            if ((dirtyFlags & 0x1a) != 0) {
                LiveData<String> text = uiState != null ? uiState.getAddressText() : null;
                updateLiveDataRegistration(1, text);
                // A missing model, ui state or value leaves addressText null, which clears the
                // message text.
                addressText = text != null ? text.getValue() : null;
            }
            // The ui state holds no route state: the animation keeps its layout's visibility.
            if ((dirtyFlags & 0x1c) != 0) {
                updateLiveDataRegistration(2, null);
            }
        }
        if ((dirtyFlags & 0x1a) != 0) {
            // Example: the address LiveData emits and onChangeAddressText sets 0x2. Since 0x2 &
            // 0x1a = 0x2, the text is rewritten, while 0x2 & 0x19 and 0x2 & 0x1c are 0, so the
            // button and the animation are left alone.
            TextViewBindingAdapter.setText(this.messageText, addressText);
        }
        if ((dirtyFlags & 0x1c) != 0) {
            BindingAdaptersKt.setVisibilityState(this.animationView, routeState);
        }
        if ((dirtyFlags & 0x19) != 0) {
            this.positiveButton.setEnabled(buttonEnabled);
        }
        // Listeners are attached only on a full rebind because the ClickHandlers read the model at
        // click time, so a new view model needs no new listeners.
        if ((dirtyFlags & 0x10) != 0) {
            BindingAdaptersKt.setClickListener(this.positiveButton, mCallback2);
            BindingAdaptersKt.setClickListener(this.buttonRow, mCallback1);
            BindingAdaptersKt.setClickListener(this.negativeButton, mCallback3);
        }
    }

    private LayoutDropoffBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 observed LiveData slots. View slots: 1 button row, 2 message, 3 animation, 4
        // negative button, 5 positive button, 6 container, and 7 the divider view passed as
        // confirmCancellationFeeLayout.
        super(bindingComponent, root, 3
                , (FrameLayout) bindings[6]
                , (TextView) bindings[2]
                , (LottieAnimationView) bindings[3]
                , (View) bindings[7]
                , (Button) bindings[4]
                , (LinearLayout) bindings[1]
                , (Button) bindings[5]
        );
        // Replaced by 0x10 when invalidateAll runs below.
        mDirtyFlags = -1L;

        // Only tagged views have their binding tag cleared; slots 6 and 7 were found by id.
        this.messageText.setTag(null);
        this.animationView.setTag(null);
        this.positiveButton.setTag(null);
        this.buttonRow.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.negativeButton.setTag(null);
        this.setRootTag(root);
        // Ids 1 to 3 are the values handleClick switches on. The callbacks exist before
        // invalidateAll, so the first full pass attaches non-null listeners.
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback3 = new ClickHandler(this, 3);
        this.mCallback1 = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids put views that have no binding tag into slots 6 and 7 of the bindings array.
        sViewsWithIds.put(R.id.address_layout, 6);
        sViewsWithIds.put(R.id.divider, 7);
    }
}
