/*
 * Drives a SwipeRefreshLayout and a RecyclerView from three LiveData on LoadingViewModel: the
 * order items, a loading flag and an enabled flag. Each LiveData callback sets its own bit (0x1,
 * 0x2 or 0x4). A new view model sets 0x8 and a full rebind sets 0x10. executeBindings re-reads and
 * re-registers only the LiveData whose bit, 0x8 or 0x10 is set, then pushes the values to the
 * views. The refresh listener is one reusable inner object that is pointed at the current view
 * model on each bind.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.activity.viewmodel.order.LoadingViewModel;
import app.order.history.OrderHistoryEntity;
import androidx.paging.PagedList;

/**
 * Binds a history list with pull to refresh; loading, enabled and items come from LiveData on
 * LoadingViewModel.
 */
public class ActivityOrderHistoryBindingImpl extends ActivityOrderHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout mboundView1;
    // variables
    private RefreshListener mOnRefreshListener;

    public ActivityOrderHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: 0 is the container, 1 the refresh layout and 2 the list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityOrderHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three LiveData slots: items, loading and enabled.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.containerLayout.setTag(null);
        this.mboundView1 = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView.setTag(null);
        // Tags are cleared on all three mapped views before the root is tagged with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings contains 0x10, so this one bit rebinds all the
                // views.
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
        // Id 24 is the only variable. Any other id returns false and stores nothing.
        if (24 == variableId) {
            setResultViewModel((LoadingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setResultViewModel(LoadingViewModel ResultViewModel) {
        this.viewModel = ResultViewModel;
        // Bit 0x8 marks a new view model; the refresh listener is bound again only under 0x8 or
        // 0x10.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItems((LiveData<PagedList<OrderHistoryEntity>>) object, fieldId);
            case 1 :
                return onChangeLoading((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeEnabled((LiveData<Boolean>) object, fieldId);
        }
        // Unknown slots return false, so nothing is rebound for them.
        return false;
    }
    /**
     * Bit 0x1 combines with 0x8 and 0x10 into mask 0x19, which re-reads the items and rebinds the
     * list.
     */
    private boolean onChangeItems(LiveData<PagedList<OrderHistoryEntity>> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 forms mask 0x1a together with 0x18, so only the refreshing state is reapplied.
     */
    private boolean onChangeLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 forms mask 0x1c, which re-reads the enabled flag and reapplies it to the refresh
     * layout.
     */
    private boolean onChangeEnabled(LiveData<Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean viewModelLoadingBoolean0 = false;
        java.lang.Boolean ViewModelLoadingBoolean0 = null;
        boolean viewModelEnabledBoolean0 = false;
        java.lang.Boolean ViewModelEnabledBoolean0 = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        ActivityOrderHistoryBindingImpl.RefreshListener androidDatabindingViewModelGetOnRefreshListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnabled = null;
        // Read once so every step of this pass uses the same view model.
        LoadingViewModel viewModel = this.viewModel;
        PagedList<OrderHistoryEntity> viewModelItemsGetValue = null;
        androidx.lifecycle.LiveData<PagedList<OrderHistoryEntity>> viewModelItems = null;
        // Copy and clear happen together under the lock. A change during the pass sets new bits
        // and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x1f covers bits 0x1 to 0x10; each sub-mask is one field bit + 0x8 + 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: an items change leaves the flags at 0x1. 0x1 & 0x19 is non-zero, but 0x1 &
            // 0x1a and 0x1 & 0x1c are zero, so only the list is re-read and rebound.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.orderItems
                        viewModelItems = viewModel.getOrderItems();
                    }
                    // Registration is updated even when viewModelItems is null, which stops
                    // observing the previous LiveData.
                    updateLiveDataRegistration(0, viewModelItems);


                    if (viewModelItems != null) {
                        // read viewModel.items.getValue()
                        viewModelItemsGetValue = viewModelItems.getValue();
                    }
            }
            // When there is no model or no value, safeUnbox yields false, so refreshing is
            // switched off.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(1, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        ViewModelLoadingBoolean0 = viewModelLoading.getValue();
                    }


                    // read safeUnbox(viewModel.loading.getValue())
                    viewModelLoadingBoolean0 = safeUnbox(ViewModelLoadingBoolean0);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibleLiveData
                        viewModelEnabled = viewModel.getVisibleLiveData();
                    }
                    // The enabled flag is taken from getVisibleLiveData and observed in slot 2.
                    updateLiveDataRegistration(2, viewModelEnabled);


                    if (viewModelEnabled != null) {
                        // read viewModel.enabled.getValue()
                        ViewModelEnabledBoolean0 = viewModelEnabled.getValue();
                    }


                    // read safeUnbox(viewModel.enabled.getValue())
                    viewModelEnabledBoolean0 = safeUnbox(ViewModelEnabledBoolean0);
            }
            // The listener is rebuilt only for a new view model or a full rebind, never for a
            // LiveData change.
            if ((dirtyFlags & 0x18L) != 0) {


                if (viewModel != null) {
                    // read (viewModel)::onRefresh
                    androidDatabindingViewModelGetOnRefreshListener = (((mOnRefreshListener == null) ? (mOnRefreshListener = new RefreshListener()) : mOnRefreshListener).withViewModel(viewModel));
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // Applied when the enabled bit, a new model or a full rebind is set.
            this.mboundView1.setEnabled(viewModelEnabledBoolean0);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Stays null when there is no view model, which clears the refresh listener.
            this.mboundView1.setOnRefreshListener(androidDatabindingViewModelGetOnRefreshListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView1.setRefreshing(viewModelLoadingBoolean0);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Passes the current PagedList value, which is null when there is no model or no value
            // yet.
            BindingAdaptersKt.setPagedList(this.recyclerView, viewModelItemsGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Refresh listener that forwards to the view model it was last given.
     */
    public static class RefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener{
        /**
         * The model given in the last withViewModel call. Every refresh after that call goes to
         * it.
         */
        private LoadingViewModel value;
        @Override
        public void onRefresh() {
            // The layout holds this listener only while the stored model is non-null, because
            // withViewModel returns null otherwise.
            value.refresh();
        }
        public ActivityOrderHistoryBindingImpl.RefreshListener withViewModel(LoadingViewModel value) {
            this.value = value;
            // Returns null for a null view model, so the layout gets no listener; onRefresh would
            // fail on a null value.
            return (value) == null ? null : this;
        }
    }
}
