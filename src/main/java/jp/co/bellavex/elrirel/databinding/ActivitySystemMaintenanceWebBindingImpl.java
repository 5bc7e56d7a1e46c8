/*
 * Binds the web screen by watching three LiveData from WebViewModel (page state, URL and progress)
 * and copying them onto the progress bar and the WebView. Each LiveData change or model swap sets
 * a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits under
 * the lock and refreshes only the views whose masks match. Bit 16 from invalidateAll, set in the
 * constructor, forces the first full bind, and bit 8 from setModel moves the observers onto the
 * new model's LiveData.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.activity.web.WebViewModel;

public class ActivitySystemMaintenanceWebBindingImpl extends ActivitySystemMaintenanceWebBinding {
    /**
     * Both tables are null, so views are found only through their layout tags and no included
     * layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts as all bits set so any check before the constructor's invalidateAll still reports
     * pending work.
     */
    private long mDirtyFlags = -1L;
    /**
     * Private because only executeBindings drives it; the WebView, by contrast, is public on the
     * base.
     */
    private final ProgressBar progressBar;

    public ActivitySystemMaintenanceWebBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two is the number of views in the layout; index 0 is the WebView and index 1 is the
        // progress bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivitySystemMaintenanceWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three is the count of LiveData fields observed: page state, URL and progress, registered
        // as ids 0 to 2.
        super(bindingComponent, root, 3, (WebView) bindings[0]);
        this.progressBar = (ProgressBar) bindings[1];
        // Clearing the tags stops a later binding pass from taking these views for unbound layout
        // roots.
        this.progressBar.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // The constructor ends with a full-rebind request, so the first bind shows the model's
        // values, or the null defaults if no model is set yet.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Every write to the flags happens under this lock, so reading under it keeps the 64-bit
        // value from being seen half-written.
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
            // Sixteen is one bit above the four data bits (1, 2, 4, 8), so it marks everything for
            // a full rebind.
            this.mDirtyFlags = 16;
        }
        // The rebind is requested after the lock is released; executeBindings reads the new flags
        // under the same lock.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id matches the slot passed to updateLiveDataRegistration in
        // executeBindings: 0 state, 1 URL, 2 progress.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelState((LiveData) object, fieldId);
            case 1:
                return onChangeViewModelTitle((LiveData) object, fieldId);
            case 2:
                return onChangeViewModelProgress((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Returning true tells the base class a rebind is needed; the bit chosen here selects which
     * masks in executeBindings fire.
     */
    private boolean onChangeViewModelState(LiveData<Visibility> LiveData, int fieldId) {
        // Only field id 0, the LiveData value itself, counts as a change; other ids are ignored
        // and report no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Slot 1 is registered with getUrl, so bit 2 set here reaches only the URL read and
     * setWebViewUrl.
     */
    private boolean onChangeViewModelTitle(LiveData<String> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Bit 4 reaches only the progress read and setProgress; the bar's visibility stays as last
     * set.
     */
    private boolean onChangeViewModelProgress(LiveData<Integer> LiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Twenty-four is the generated id for the model variable; any other id is refused so the
        // caller can try elsewhere.
        if (24 != variableId) {
            return false;
        }
        // The cast means a value of another type throws ClassCastException; null passes and clears
        // the model.
        setModel((WebViewModel) value);
        return true;
    }

    public void setModel(WebViewModel model) {
        // The field is written outside the lock; executeBindings reads it once into a local, so
        // one pass sees a single model throughout.
        this.mWebViewModel = model;
        synchronized (this) {
            // Bit 8 marks the model as replaced, which every mask in executeBindings includes, so
            // all LiveData are read again.
            this.mDirtyFlags |= 8;
        }
        // Notifies listeners of property id 24, the same id setVariable accepts.
        notifyPropertyChanged(24);
        // The rebind is posted rather than run, so setting the model several times in a frame
        // binds once.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes arriving during binding
            // set fresh bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        WebViewModel webViewModel = this.mWebViewModel;
        // These defaults reach the views when the model or a LiveData is null: no state, no URL,
        // no chrome client and progress 0.
        Integer num = null;
        WebChromeClient webChromeClient = null;
        int progressAndroidDatabindingViewDataBindingSafeUnboxProgress = 0;
        Visibility stateVisibility = null;
        String urlUrl = null;
        // Thirty-one is the union of all data bits with the full-rebind bit; when none is set
        // nothing is read.
        if ((31 & dirtyFlags) != 0) {
            // Mask 25 is state (1) plus model (8) plus full rebind (16); the same pattern, own bit
            // plus 24, applies to each block below.
            if ((dirtyFlags & 25) != 0) {
                LiveData<Visibility> stateLiveData;
                if (webViewModel != null) {
                    stateLiveData = webViewModel.getPageState();
                } else {
                    stateLiveData = null;
                }
                // Registering with null drops the observer of a previous model, so a new model
                // never leaves the old LiveData bound.
                updateLiveDataRegistration(0, stateLiveData);
                if (stateLiveData != null) {
                    stateVisibility = stateLiveData.getValue();
                }
            }
            if ((dirtyFlags & 26) != 0) {
                LiveData<String> urlLiveData;
                if (webViewModel != null) {
                    urlLiveData = webViewModel.getUrl();
                } else {
                    urlLiveData = null;
                }
                updateLiveDataRegistration(1, urlLiveData);
                if (urlLiveData != null) {
                    urlUrl = urlLiveData.getValue();
                }
            }
            // The chrome client is a plain getter with no LiveData, so only a model change or full
            // rebind (24) reloads it.
            if ((dirtyFlags & 24) != 0) {
                if (webViewModel != null) {
                    webChromeClient = webViewModel.getMarkProgress();
                }
            }
            if ((dirtyFlags & 28) != 0) {
                LiveData<Integer> progressLiveData;
                if (webViewModel != null) {
                    progressLiveData = webViewModel.getProgress();
                } else {
                    progressLiveData = null;
                }
                updateLiveDataRegistration(2, progressLiveData);
                if (progressLiveData != null) {
                    num = progressLiveData.getValue();
                }
                // safeUnbox turns a missing progress value into 0 rather than throwing on a null
                // Integer.
                progressAndroidDatabindingViewDataBindingSafeUnboxProgress = ViewDataBinding.safeUnbox(num);
            }
        }
        // Worked case: only the progress LiveData changes, so dirtyFlags is 4. The state (25), URL
        // (26) and chrome client (24) masks all miss, and only this block runs, updating the bar
        // without touching the WebView.
        if ((28 & dirtyFlags) != 0) {
            this.progressBar.setProgress(progressAndroidDatabindingViewDataBindingSafeUnboxProgress);
        }
        if ((25 & dirtyFlags) != 0) {
            // Page state drives the progress bar's visibility, not the WebView's.
            BindingAdaptersKt.setVisibilityState(this.progressBar, stateVisibility);
        }
        if ((26 & dirtyFlags) != 0) {
            // With no model, the adapter receives a null URL.
            BindingAdaptersKt.setWebViewUrl(this.webView, urlUrl);
        }
        if ((dirtyFlags & 24) != 0) {
            // On a model change this passes the new model's client, or null when the model is
            // null.
            this.webView.setWebChromeClient(webChromeClient);
        }
    }
}
