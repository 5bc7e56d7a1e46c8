/*
 * Binds a loading screen's root layout, action button and progress bar to a LoadState and a
 * LoadingViewModel. Setters store a value, mark a dirty bit and request a rebind. executeBindings
 * later consumes those bits and applies visibilities and the click listener. Clicks on the action
 * button come back through handleClick, which forwards them to the view model's retry.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.loading.LoadState;
import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.activity.request.loading.LoadingViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

public class LoadingBindingImpl extends ProgressActionBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRootLayout;
    private final android.view.View.OnClickListener mCallback;
    /**
     * Bit 1 marks the view model, bit 2 the load state and bit 4 a full invalidation; it is
     * guarded by synchronizing on this.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public LoadingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The view count of 3 matches the bindings array read in the private constructor: root at
        // index 0, button at 1, progress bar at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes,
                sViewsWithIds));
    }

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
            // This assignment replaces any other pending bits, so only the click listener bit is
            // set until a setter runs.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable is not used by this layout.
        if (24 == variableId) {
            setLoadingModel((LoadingViewModel) variable);
        } else if (8 == variableId) {
            setLoadState((LoadState) variable);
        } else
            variableSet = false;
        return variableSet;
    }

    public void setLoadState(LoadState LoadState) {
        this.requestHandler = LoadState;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setLoadingModel(LoadingViewModel LoadingModel) {
        this.viewModel = LoadingModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int _internalCallbackId, View view) {
        // The view model is read once into a local so the null check and the retry call use the
        // same instance.
        LoadingViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.retry();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared together under the lock, so a bit set by a setter
            // during this pass waits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoadState loadState = this.requestHandler;
        Visibility rootLayoutVisibility = null;
        Visibility actionButtonVisibility = null;
        Visibility progressBarVisibility = null;
        // Mask 6 means the load state changed or everything was invalidated; a view-model-only
        // change (bit 1) skips visibility work, because handleClick reads the view model at click
        // time.
        if ((dirtyFlags & 6) != 0) {
            boolean loadStateNotLoaded = loadState != LoadState.LOADED;
            boolean loadStateFailed = loadState == LoadState.FAILED;
            boolean loadStateLoading = loadState == LoadState.LOADING;
            if ((dirtyFlags & 6) != 0) {
                // Bits 8 to 256 only record which branch each state took and are not read later in
                // this method.
                if (loadStateNotLoaded) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if ((dirtyFlags & 6) != 0) {
                if (loadStateFailed) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            if ((dirtyFlags & 6) != 0) {
                if (loadStateLoading) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            // For example, FAILED gives a visible root and button with the progress bar gone,
            // while a null state counts as not LOADED and shows only the root.
            rootLayoutVisibility = loadStateNotLoaded ? Visibility.VISIBLE : Visibility.INVISIBLE;
            actionButtonVisibility = loadStateFailed ? Visibility.VISIBLE : Visibility.GONE;
            progressBarVisibility = loadStateLoading ? Visibility.VISIBLE : Visibility.GONE;
        }

        if ((dirtyFlags & 6) != 0) {
            BindingAdaptersKt.setVisibilityState(this.mRootLayout, rootLayoutVisibility);
            BindingAdaptersKt.setVisibilityState(this.actionButton, actionButtonVisibility);
            BindingAdaptersKt.setVisibilityState(this.progressBar, progressBarVisibility);
        }
        // The listener is attached only on a full invalidation, since mCallback never changes
        // after construction.
        if ((dirtyFlags & 4) != 0) {
            BindingAdaptersKt.setClickListener(this.actionButton, mCallback);
        }
    }

    private LoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (ProgressBar) bindings[2]);
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Id 1 is passed to ClickHandler; handleClick ignores the id because this is its only
        // callback.
        this.mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside bound objects never trigger a
        // rebind by themselves.
        return false;
    }

}
