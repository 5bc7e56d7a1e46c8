/*
 * Binds a web payment screen, a SwipeRefreshLayout around a WebView plus a ProgressBar, to a
 * WebAuthViewModel. Three LiveData values (loading, a Visibility state and an integer progress)
 * are observed in local field slots 0 to 2. Each change sets its dirty bit, and the next
 * executeBindings pass updates only the views tied to that bit. Setting the view model or calling
 * invalidateAll sets bits that force every update, and the view model bit also swaps the refresh
 * listener and both WebView clients. The webView and mViewModel fields come from the parent class.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import h.a.a.a.a.text.Visibility;

public class WebRefreshBinding extends ActivityDPaymentWebAuthBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    // listeners
    private jp.co.bellavex.elrirel.databinding.WebRefreshBinding.RefreshListener refreshListener;

    /**
     * Bits: 0x1 loading, 0x2 state, 0x4 progress, 0x8 view model, 0x10 full rebind; the
     * constructor's invalidateAll replaces the -1 start value with 0x10.
     */
    private long mDirtyFlags = -1L;

    public WebRefreshBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WebRefreshBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root, @NonNull Object[] bindings) {
        // The 3 reserves one observer slot for each LiveData registered in executeBindings;
        // bindings[0] is the refresh layout, 1 the WebView and 2 the progress bar.
        super(bindingComponent, root, 3
            , (android.webkit.WebView) bindings[1]
        );

        this.swipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0];
        this.swipeRefreshLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.webView.setTag(null);

        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelState((androidx.lifecycle.LiveData<h.a.a.a.a.text.Visibility>) object, fieldId);
            case 2 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        // Field id 0 means the LiveData's own value changed; the bit is set and true tells the
        // library to schedule a rebind, while any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.LiveData<h.a.a.a.a.text.Visibility> ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setViewModel((jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthViewModel viewModel = this.mViewModel;
        boolean viewModelLoadingGetBoolean = false;
        jp.co.bellavex.elrirel.databinding.WebRefreshBinding.RefreshListener refreshListenerValue = null;
        android.webkit.WebViewClient viewModelWebClient = null;
        android.webkit.WebChromeClient viewModelChromeClient = null;
        Visibility viewModelGetState = null;
        int viewModelProgressValueInt = 0;

        // 0x1f is the union of all five bits; each inner mask adds the view model bit 0x8 and the
        // full-rebind bit 0x10 to its own bit, e.g. 0x19 is 0x10, 0x8 and loading 0x1.
        if ((dirtyFlags & 0x1f) != 0) {
            if ((dirtyFlags & 0x19) != 0) {
                LiveData<Boolean> viewModelLoading = null;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                // Registering in slot 0 moves observation to the current LiveData, so a replaced
                // view model stops driving this view; a null LiveData or value makes safeUnbox
                // yield false, so refreshing stops.
                updateLiveDataRegistration(0, viewModelLoading);
                viewModelLoadingGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            }
            // With a null view model this block is skipped and the three values stay null, so the
            // refresh listener and both WebView clients are cleared below.
            if ((dirtyFlags & 0x18) != 0 && viewModel != null) {
                // the listener is created once and then rebound to the current view model
                jp.co.bellavex.elrirel.databinding.WebRefreshBinding.RefreshListener listener = refreshListener;
                if (listener == null) {
                    listener = new jp.co.bellavex.elrirel.databinding.WebRefreshBinding.RefreshListener();
                    refreshListener = listener;
                }
                refreshListenerValue = listener.bindViewModel(viewModel);
                viewModelWebClient = viewModel.getWebClient();
                viewModelChromeClient = viewModel.getChromeClient();
            }
            if ((dirtyFlags & 0x1a) != 0) {
                LiveData<Visibility> viewModelState = null;
                if (viewModel != null) {
                    // The Visibility state is read from getProgress() and the integer from
                    // getProgressValue() below; a null value reaches setVisibilityState as null.
                    viewModelState = viewModel.getProgress();
                }
                updateLiveDataRegistration(1, viewModelState);
                if (viewModelState != null) {
                    viewModelGetState = viewModelState.getValue();
                }
            }
            if ((dirtyFlags & 0x1c) != 0) {
                LiveData<Integer> viewModelProgress = null;
                if (viewModel != null) {
                    viewModelProgress = viewModel.getProgressValue();
                }
                updateLiveDataRegistration(2, viewModelProgress);
                viewModelProgressValueInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgress != null ? viewModelProgress.getValue() : null);
            }
        }
        // Example: setViewModel(null) sets 0x8, which matches all four masks, so refreshing turns
        // off, progress becomes 0 and the state adapter gets null.
        if ((dirtyFlags & 0x19) != 0) {
                this.swipeRefreshLayout.setRefreshing(viewModelLoadingGetBoolean);
        }
        if ((dirtyFlags & 0x18) != 0) {

                this.swipeRefreshLayout.setOnRefreshListener(refreshListenerValue);
                this.webView.setWebChromeClient(viewModelChromeClient);
                this.webView.setWebViewClient(viewModelWebClient);
        }
        if ((dirtyFlags & 0x1c) != 0) {
                this.progressBar.setProgress(viewModelProgressValueInt);
        }
        if ((dirtyFlags & 0x1a) != 0) {
                BindingAdaptersKt.setVisibilityState(this.progressBar, viewModelGetState);
        }
    }


    // Listener Stub Implementations

    public static class RefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
        /**
         * One instance is reused across view models; it holds the last one bound, and onRefresh
         * calls reload on it.
         */
        private jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthViewModel viewModel;
        @Override
        public void onRefresh() {
            viewModel.reload();
        }
        public jp.co.bellavex.elrirel.databinding.WebRefreshBinding.RefreshListener bindViewModel(jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthViewModel value) {
            this.viewModel = value;
            // Returning null for a null view model lets the caller clear the layout's listener
            // instead of installing one with nothing to call.
            return (value == null) ? null : this;
        }
    }
}
