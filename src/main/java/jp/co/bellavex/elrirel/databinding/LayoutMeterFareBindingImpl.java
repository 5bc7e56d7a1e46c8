/*
 * Keeps three texts and the root view in step with five LiveData from DetailLiveData, observed in
 * local slots 0 to 4. A slot change, setDetailViewModel, setViewModel or invalidateAll ORs a bit
 * into mDirtyFlags under the lock and requests a rebind. executeBindings then takes the bits,
 * re-registers and reads the LiveData whose masks match, and hands the values to binding adapter
 * calls. Clicks on the root pass through a ClickHandler back to handleClick, which forwards them
 * to the view model. Slot numbers, bits and masks must match across onFieldChange, the onChange
 * methods and executeBindings.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.activity.order.detail.ui.DetailLiveData;
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds the status, count, loading flag, position and title from DetailLiveData onto three texts
 * and the root view. A click is sent to OrderParameterViewModel.
 */
public class LayoutMeterFareBindingImpl extends LayoutMeterFareBinding implements ClickHandler.ClickCallback  {

    /**
     * Both null: the layout has no included layouts and no views found only by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The root ConstraintLayout; it takes the background, selected state and click listener.
     */
    private final ConstraintLayout mboundView0;
    /**
     * All bits stay set until invalidateAll replaces them with 0x80.
     */
    private long mDirtyFlags = -1L;

    /**
     * Built once in the constructor and attached to the root only on a pass with bit 0x80.
     */
    private final View.OnClickListener clickListener;

    /**
     * mapBindings returns four views: index 0 is the root and 1 to 3 are the time, date and fare
     * texts as cast below.
     */
    public LayoutMeterFareBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutMeterFareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots, ids 0 to 4. Each maps to bit 1 << id in the onChange methods.
        super(bindingComponent, root, 5
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // Tags were needed only while mapBindings found the views, so they are cleared.
        this.fareText.setTag(null);
        this.dateText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeText.setTag(null);
        this.setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        // Replaces the initial -1 with 0x80, so the first pass binds every value and attaches the
        // click listener.
        invalidateAll();
    }

    /**
     * True even when only 0x40 is set, although that bit leads to no view update.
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

    /**
     * Handles slot 3, the position, and sets 0x8 so the root background is rebound; only fieldId 0
     * marks it dirty.
     */
    private boolean onChangeCountData(LiveData<Integer> CountData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 4, the title, and sets 0x10 for the dateText text.
     */
    private boolean onChangeTitleData(LiveData<java.lang.String> TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 0, the detail status, and sets 0x1 for fare and date visibility.
     */
    private boolean onChangeDetailTextInfo(LiveData<Visibility> DetailTextInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 2, the loading flag, and sets 0x4 for the root's selected state.
     */
    private boolean onChangeFlagData(LiveData<Boolean> FlagData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 1, the total count, and sets 0x2 for the three text colors.
     */
    private boolean onChangeIndexData(LiveData<Integer> IndexData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask in executeBindings, so this forces a full pass.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * A true result makes the base class schedule a rebind; a slot outside 0 to 4 falls through to
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {

            case 0:
                return onChangeDetailTextInfo((LiveData<Visibility>) object, fieldId);

            case 1:
                return onChangeIndexData((LiveData<Integer>) object, fieldId);
            case 2:
                return onChangeFlagData((LiveData<Boolean>) object, fieldId);

            case 3:
                return onChangeCountData((LiveData<Integer>) object, fieldId);

            case 4:
                return onChangeTitleData((LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 25 selects the detail model and 24 the view model. Any other id returns false.
        if (25 == variableId) {
            setDetailViewModel((DetailLiveData) variable);
        } else if (24 == variableId) {
            setViewModel((OrderParameterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(OrderParameterViewModel ViewModel) {
        // Written outside the lock; handleClick reads it when a click arrives.
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x40 is in no executeBindings mask, so setting the view model rebinds nothing. The
            // click handler reads it only at click time.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setDetailViewModel(DetailLiveData DetailViewModel) {
        this.detailViewModel = DetailViewModel;
        synchronized (this) {
            // 0x20 is part of every value mask, so a new detail model re-registers and reapplies
            // all five values.
            mDirtyFlags |= 0x20L;
        }
        // Id 25 is reported to property-change listeners of this binding before the rebind is
        // queued.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // A click does nothing when no view model is set.
        OrderParameterViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {

            viewModel.onMeterSelected();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so changes that arrive during binding get
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every slot in this pass uses the same model. A null model registers null in
        // each matched slot, which drops the old observer, and binds null.
        DetailLiveData detailModel = detailViewModel;

        // This starts as null because the title branch has no else. A null model or LiveData
        // leaves the text null.
        String titleDataGet = null;
        Visibility detailTextInfoGet;
        Integer totalCountGet;
        Boolean loadingGet;
        Integer positionGet;

        // 0xbf is the union of all value masks. Bit 0x40 is left out.
        if ((dirtyFlags & 0xbfL) != 0) {

            // Example: a loading change sets 0x4, and 0x4 & 0xbf is nonzero. Of the five masks
            // only 0xa4 matches, so only slot 2 is re-registered and read and only setViewSelected
            // runs below.
            if ((dirtyFlags & 0xa1L) != 0) {
                LiveData<Visibility> detailModelDetailViewModelDetailStatus = null;
                if (detailModel != null) {
                    detailModelDetailViewModelDetailStatus = detailModel.getDetailStatus();
                }
                // Registration makes this binding observe the current LiveData in slot 0 in place
                // of any earlier one.
                updateLiveDataRegistration(0, detailModelDetailViewModelDetailStatus);
                if (detailModelDetailViewModelDetailStatus != null) {
                    detailTextInfoGet = detailModelDetailViewModelDetailStatus.getValue();
                } else {
                    detailTextInfoGet = null;
                }
            } else {
                // Never reaches a view: the visibility update below tests the same mask.
                detailTextInfoGet = null;
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                LiveData<Integer> detailModelGetTotalCount = null;
                if (detailModel != null) {
                    detailModelGetTotalCount = detailModel.getTotalCount();
                }
                updateLiveDataRegistration(1, detailModelGetTotalCount);
                if (detailModelGetTotalCount != null) {
                    totalCountGet = detailModelGetTotalCount.getValue();
                } else {
                    totalCountGet = null;
                }
            } else {
                totalCountGet = null;
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                LiveData<Boolean> detailModelLoading = null;
                if (detailModel != null) {
                    detailModelLoading = detailModel.getLoading();
                }
                updateLiveDataRegistration(2, detailModelLoading);
                if (detailModelLoading != null) {
                    // getValue is null until the LiveData holds a value, so the adapter can
                    // receive null.
                    loadingGet = detailModelLoading.getValue();
                } else {
                    loadingGet = null;
                }
            } else {
                loadingGet = null;
            }
            if ((dirtyFlags & 0xa8L) != 0) {
                LiveData<Integer> detailModelPosition = null;
                if (detailModel != null) {
                    detailModelPosition = detailModel.getPosition();
                }
                updateLiveDataRegistration(3, detailModelPosition);
                if (detailModelPosition != null) {
                    positionGet = detailModelPosition.getValue();
                } else {
                    positionGet = null;
                }
            } else {
                positionGet = null;
            }
            if ((dirtyFlags & 0xb0L) != 0) {
                LiveData<String> detailModelTitle = null;
                if (detailModel != null) {
                    detailModelTitle = detailModel.getTitle();
                }
                updateLiveDataRegistration(4, detailModelTitle);
                if (detailModelTitle != null) {
                    titleDataGet = detailModelTitle.getValue();
                }
            }
        } else {
            // Reached when only 0x40 or no bit is set. Every mask below lies inside 0xbf, so no
            // view is updated and these nulls just satisfy definite assignment.
            titleDataGet = null;
            detailTextInfoGet = null;
            positionGet = null;
            totalCountGet = null;
            loadingGet = null;
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // The same status value drives the visibility of both fare and date.
            BindingAdaptersKt.setVisibilityState(this.fareText, detailTextInfoGet);
            BindingAdaptersKt.setVisibilityState(this.dateText, detailTextInfoGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // The total count value is passed as a color resource to all three texts.
            BindingAdaptersKt.setTextColorRes(this.fareText, totalCountGet);
            BindingAdaptersKt.setTextColorRes(this.dateText, totalCountGet);
            BindingAdaptersKt.setTextColorRes(this.timeText, totalCountGet);
        }
        if ((dirtyFlags & 0xb0L) != 0) {
            // The title becomes the date text; fareText and timeText get no text from this
            // binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, titleDataGet);
        }
        // The root takes its background from the position value and its selected state from the
        // loading value.
        if ((dirtyFlags & 0xa8L) != 0) {
            BindingAdaptersKt.setBackgroundRes(this.mboundView0, positionGet);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            BindingAdaptersKt.setViewSelected(this.mboundView0, loadingGet);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The click listener is attached only on a full invalidate and stays in place after
            // that.
            BindingAdaptersKt.setClickListener(this.mboundView0, clickListener);
        }
    }
}
