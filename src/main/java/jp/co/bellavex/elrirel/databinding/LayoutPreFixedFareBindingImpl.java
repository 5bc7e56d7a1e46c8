/*
 * Keeps the fare overlay's views in step with nine LiveData sources read from a
 * DetailStatusLiveData, and forwards root clicks to OrderParameterViewModel.validateFare. Setters,
 * LiveData callbacks and invalidateAll only OR a bit into mDirtyFlags and ask for a rebind.
 * executeBindings later snapshots and clears the bits, re-reads and re-registers just the sources
 * whose masks match, then pushes the values into views through BindingAdaptersKt and
 * TextViewBindingAdapter. Each onChange helper owns one bit and onFieldChange maps an observer
 * slot to its helper, so slot numbers, bits and masks must stay aligned.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.activity.order.detail.ui.DetailStatusLiveData;
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds the driver and vehicle overlay. Nine LiveData fields come from the vehicle status object,
 * and clicks go to the driver view model.
 */
public class LayoutPreFixedFareBindingImpl extends LayoutPreFixedFareBinding implements ClickHandler.ClickCallback {

    /**
     * Both are null, so every view, including the title, is found through binding tags rather than
     * by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 4 of the mapped views; it shows the getFooter text and takes the retry-count colour.
     */
    private final TextView mTextTitle;

    /**
     * Slot 0. This one ConstraintLayout receives the current-status visibility, the loading
     * enabled state, the failed selected state and the click listener.
     */
    private final ConstraintLayout mRoot;
    /**
     * Created once in the constructor with id 1, and it calls back into handleClick.
     */
    private final View.OnClickListener mCallback1;
    /**
     * Every read and write is inside synchronized(this), so bits set by setters or LiveData
     * callbacks are not lost between a pass's snapshot and its clear.
     */
    private long mDirtyFlags;

    public LayoutPreFixedFareBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 view slots; slot 4 is the title TextView kept only in this subclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Dirty bits: 0x1-0x100 for LiveData slots 0-8, 0x200 vehicle variable, 0x400 driver variable,
     * 0x800 full rebind.
     */
    private boolean onChangeSubtitle(LiveData<String> subtitle, int fieldId) {
        // Only fieldId 0, a new value of the whole LiveData, marks a bit. Other ids return false,
        // so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                // Slot 6 is the getFooter source, which feeds the title text.
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaption(LiveData<String> caption, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Slot 8 is the getLabel source.
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(LiveData<Visibility> status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Slot 3 is the getNextStatus source for cancelCountDownPanel.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(LiveData<Boolean> loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Slot 0 is the getLoading source.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisible(LiveData<Boolean> visible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Slot 4 is the getFailed source.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeState(LiveData<Visibility> state, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Slot 1 is the getPreviousStatus source.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLabel(LiveData<String> label, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Slot 5 is the getMessage source.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCount(LiveData<Integer> count, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Slot 2 is the getRetryCount source.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetail(LiveData<Visibility> detail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Slot 7 is the getCurrentStatus source.
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including 0x400 from setDriverViewModel, even though that bit
            // alone changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 is in every mask below (each is 0xa.. or 0xb.. or 0x800), so a full rebind
            // rewrites every view.
            mDirtyFlags = 0x800L;
        }
        // requestRebind schedules executeBindings rather than running it, so several invalidations
        // before the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings gives to
        // updateLiveDataRegistration. Each cast holds only while its slot is registered with the
        // LiveData type its case expects.
        switch (localFieldId) {
            case 0:
                return onChangeLoading((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeState((LiveData<Visibility>) object, fieldId);
            case 2:
                return onChangeCount((LiveData<Integer>) object, fieldId);
            case 3:
                return onChangeStatus((LiveData<Visibility>) object, fieldId);
            case 4:
                return onChangeVisible((LiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeLabel((LiveData<String>) object, fieldId);
            case 6:
                return onChangeSubtitle((LiveData<String>) object, fieldId);
            case 7:
                return onChangeDetail((LiveData<Visibility>) object, fieldId);
            case 8:
                return onChangeCaption((LiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 25 sets the vehicle status and id 24 the driver model; other ids return false.
        if (25 == variableId) {
            setVehicleViewModel((DetailStatusLiveData) variable);
        } else if (24 == variableId) {
            setDriverViewModel((OrderParameterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDriverViewModel(OrderParameterViewModel driverViewModel) {
        this.driverViewModel = driverViewModel;
        synchronized (this) {
            // 0x400 is outside 0xbff and every field mask, so changing the driver model rebinds
            // nothing. The click handler reads the field when the click happens.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setVehicleViewModel(DetailStatusLiveData vehicleViewModel) {
        this.vehicleViewModel = vehicleViewModel;
        synchronized (this) {
            // 0x200 is in every slot mask, so a new status object re-reads and re-registers all
            // nine sources on the next pass. For example, setting it to null unhooks all nine
            // observers and sends null to every view.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        // driverViewModel.validateFare()
        OrderParameterViewModel viewModel = this.driverViewModel;
        // driverViewModel was copied into a local first, so a setDriverViewModel(null) between the
        // check and the call cannot cause a null dereference.
        boolean hasModel = viewModel != null ? true : false;
        if (hasModel) {
            viewModel.validateFare();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Boolean loading = null;
        Visibility detail = null;
        String titleText = null;
        Visibility vehicleIconVisibility = null;
        String label = null;
        Integer retryCount = null;
        String message = null;
        Boolean carFailed = null;
        Visibility driverIconVisibility = null;
        synchronized (this) {
            // The snapshot and the clear happen under the lock, so a bit set after this line
            // survives to the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read once after the snapshot, so all nine reads in this pass come from the same object
        // even if the setter runs meanwhile.
        DetailStatusLiveData detailStatus = this.vehicleViewModel;
        // 0xbff is every LiveData bit plus 0x200 and 0x800, but not 0x400.
        if ((dirtyFlags & 0xbff) != 0) {
            // Each block tests its own bit plus 0x200 and 0x800. Worked case: slot 3 emits and
            // onChangeStatus sets 0x8, so only the 0xa08 block re-reads getNextStatus and only
            // cancelCountDownPanel is updated; the other eight locals stay null, but their views
            // are skipped too.
            if ((dirtyFlags & 0xa01) != 0) {
                LiveData<Boolean> boolLoading = null;
                if (detailStatus != null) {
                    // Each read passes null to updateLiveDataRegistration when no status object is
                    // set, which unhooks the old source and leaves the view value null.
                    boolLoading = detailStatus.getLoading();
                }
                // Registering again on every match moves the observer to whatever LiveData the
                // getter now returns. Observation only starts once a lifecycle owner is set on the
                // binding.
                updateLiveDataRegistration(0, boolLoading);
                if (boolLoading != null) {
                    // getValue may be null before the source emits, and that null is passed on to
                    // the adapter unchanged.
                    loading = boolLoading.getValue();
                }
            }
            if ((dirtyFlags & 0xa02) != 0) {
                LiveData<Visibility> vehicleIcon = null;
                if (detailStatus != null) {
                    vehicleIcon = detailStatus.getPreviousStatus();
                }
                updateLiveDataRegistration(1, vehicleIcon);
                if (vehicleIcon != null) {
                    vehicleIconVisibility = vehicleIcon.getValue();
                }
            }
            // The Integer from getRetryCount stays boxed and goes to setTextColorRes, so null is
            // passed rather than 0.
            if ((dirtyFlags & 0xa04) != 0) {
                LiveData<Integer> temp2 = null;
                if (detailStatus != null) {
                    temp2 = detailStatus.getRetryCount();
                }
                updateLiveDataRegistration(2, temp2);
                if (temp2 != null) {
                    retryCount = temp2.getValue();
                }
            }
            if ((dirtyFlags & 0xa08) != 0) {
                LiveData<Visibility> driverIcon = null;

                if (detailStatus != null) {
                    driverIcon = detailStatus.getNextStatus();

                }
                updateLiveDataRegistration(3, driverIcon);
                if (driverIcon != null) {
                    driverIconVisibility = driverIcon.getValue();
                }
            }
            if ((dirtyFlags & 0xa10) != 0) {
                LiveData<Boolean> failed = null;
                if (detailStatus != null) {
                    failed = detailStatus.getFailed();
                }
                updateLiveDataRegistration(4, failed);
                if (failed != null) {
                    carFailed = failed.getValue();
                }
            }
            if ((dirtyFlags & 0xa20) != 0) {
                LiveData<String> temp5 = null;
                if (detailStatus != null) {
                    temp5 = detailStatus.getMessage();
                }
                updateLiveDataRegistration(5, temp5);
                if (temp5 != null) {
                    message = temp5.getValue();
                }
            }
            if ((dirtyFlags & 0xa40) != 0) {
                LiveData<String> caption1 = null;
                if (detailStatus != null) {
                    caption1 = detailStatus.getFooter();
                }
                updateLiveDataRegistration(6, caption1);
                if (caption1 != null) {
                    titleText = caption1.getValue();
                }
            }
            if ((dirtyFlags & 0xa80) != 0) {
                LiveData<Visibility> detail2 = null;
                if (detailStatus != null) {
                    detail2 = detailStatus.getCurrentStatus();
                }
                updateLiveDataRegistration(7, detail2);
                if (detail2 != null) {
                    detail = detail2.getValue();
                }
            }
            // Slot 8's bit is 0x100, so its mask is 0xb00 rather than the 0xa.. pattern used by
            // the other slots.
            if ((dirtyFlags & 0xb00) != 0) {
                LiveData<String> label1 = null;
                if (detailStatus != null) {
                    label1 = detailStatus.getLabel();
                }
                updateLiveDataRegistration(8, label1);
                if (label1 != null) {
                    label = label1.getValue();
                }
            }
        }
        // View updates use the same masks as the reads, so a view is written only when its local
        // was freshly read in this pass. A local left null because its block was skipped never
        // reaches a view.
        if ((dirtyFlags & 0xa08) != 0) {
            BindingAdaptersKt.setVisibilityState(this.cancelCountDownPanel, driverIconVisibility);
        }
        if ((dirtyFlags & 0xa02) != 0) {
            BindingAdaptersKt.setVisibilityState(this.confirmCancellationFeeLayout, vehicleIconVisibility);
        }
        if ((dirtyFlags & 0xa80) != 0) {
            // mRoot gets three adapters from three slots (7, 0 and 4). Each is applied on its own
            // bit, so a loading change leaves the root's visibility and selected state as they
            // were.
            BindingAdaptersKt.setVisibilityState(this.mRoot, detail);
        }
        if ((dirtyFlags & 0xa01) != 0) {
            BindingAdaptersKt.setViewEnabled(this.mRoot, loading);
        }
        if ((dirtyFlags & 0xa10) != 0) {
            BindingAdaptersKt.setViewSelected(this.mRoot, carFailed);
        }
        // The root click listener is set only on a full rebind.
        if ((dirtyFlags & 0x800) != 0) {
            BindingAdaptersKt.setClickListener(this.mRoot, mCallback1);
        }
        if ((dirtyFlags & 0xa40) != 0) {
            TextViewBindingAdapter.setText(this.mTextTitle, titleText);
            // The title text comes from getFooter, and the view is shown only when that text is
            // non-null.
            BindingAdaptersKt.setVisibleIfNotNull(this.mTextTitle, titleText);
        }
        if ((dirtyFlags & 0xa04) != 0) {
            // The retry count LiveData is used as a color resource for both the title and the
            // vehicle number.
            BindingAdaptersKt.setTextColorRes(this.mTextTitle, retryCount);
            BindingAdaptersKt.setTextColorRes(this.topGuideline, retryCount);
        }
        if ((dirtyFlags & 0xa20) != 0) {
            TextViewBindingAdapter.setText(this.centerGuideline, message);
            BindingAdaptersKt.setVisibleIfNotNull(this.centerGuideline, message);
        }
        // The label is not paired with a visibility call, so a null label clears the text but
        // leaves the view visible.
        if ((dirtyFlags & 0xb00) != 0) {
            TextViewBindingAdapter.setText(this.replyPollingPanel, label);
        }
    }

    private LayoutPreFixedFareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the observer slot count used by onFieldChange cases 0 to 8. Views go to the
        // base constructor by binding index: 6 is cancelCountDownPanel, 5
        // confirmCancellationFeeLayout, 3 centerGuideline, 2 replyPollingPanel and 1 topGuideline;
        // 0 and 4 stay in this class.
        super(bindingComponent, root, 9
                , (ImageView) bindings[6]
                , (ImageView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // All bits are set until invalidateAll below replaces them with 0x800.
        mDirtyFlags = -1L;

        // Each view was found through a binding tag, and that tag is cleared once the view is held
        // in a field.
        this.cancelCountDownPanel.setTag(null);
        this.confirmCancellationFeeLayout.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTextTitle = (TextView) bindings[4];
        this.mTextTitle.setTag(null);
        this.centerGuideline.setTag(null);
        this.replyPollingPanel.setTag(null);
        this.topGuideline.setTag(null);
        this.setRootTag(root);
        // Created before invalidateAll, so the first full-rebind pass has a listener to attach to
        // mRoot.
        this.mCallback1 = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
