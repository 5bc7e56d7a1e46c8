/*
 * Binds one selectable row. The setters store a presenter, a summary detail, a status visibility
 * and a count; each marks its own dirty bit and requests a rebind. executeBindings later copies
 * only the parts whose bits are set into the row's views. Clicks on the row root and on the close
 * button come back through handleClick. It reads the current presenter, summary and count at click
 * time and forwards them to the presenter. The dirty word is guarded by the binding's own lock,
 * and views are written only in executeBindings.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.bellavex.elrirel.activity.viewmodel.order.LoadingViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import app.order.state.OrderStateKey;
import app.order.state.OrderState.OrderStateDetail;
import h.a.a.a.a.text.Visibility;

/**
 * Binds a route or status row. Its four variables each own one dirty bit, and the full-rebind bit
 * is 16.
 */
public class LayoutOrderHistoryItemBindingImpl extends LayoutOrderHistoryItemBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * The empty view at index 4 and the text at index 6 have no public field. executeBindings
     * drives only their visibility: index 4 from the status, index 6 from the summary route.
     */
    private final View mboundView4;
    private final TextView mboundView6;
    /**
     * Both listeners are created once and attached in the full-rebind block. They carry no data,
     * so changing a variable never needs a new listener.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    /**
     * Bits: 1 is count, 2 is presenter, 4 is summary, 8 is status and 16 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public LayoutOrderHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns seven slots, indices 0 to 6. Both static
        // tables are null, so it looks for no included layouts and no id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }
    private LayoutOrderHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageButton) bindings[1]
                , (android.widget.TextView) bindings[5]
        );
        // mapBindings located these views through their tags, so the tags are cleared once each
        // view is captured.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.closeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.messageText.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        // The ids 1 and 2 match the sourceId branches in handleClick: 1 is attached to the row
        // root and 2 to the close button.
        mCallback1 = new ClickHandler(this, 1);
        // Setting only bit 16 makes the first pass run every block in executeBindings, including
        // the one-time listener setup.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including count's bit 1, which changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given zero local fields, so no observable source is registered and this
        // callback has nothing to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 19, 24, 8 and 14 map to count, presenter, summary and status. The mismatch between
        // the setter names and the field names is deliberate in the existing API.
        if (19 == variableId) {
            setCount((java.lang.Integer) variable);
        }
        else if (24 == variableId) {
            setPresenter((LoadingViewModel) variable);
        }
        else if (8 == variableId) {
            setSummary((OrderStateDetail) variable);
        }
        else if (14 == variableId) {
            setStatus((Visibility) variable);
        }
        else {
            // Unknown ids return false so the caller can tell the variable belongs to another
            // layout.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each setter keeps the same order: store the field, set its bit under the lock, notify with
     * the id setVariable uses, then schedule a rebind. Summary's bit 4 is picked up by mask 20.
     */
    public void setSummary(OrderStateDetail Summary) {
        this.mStatusModel = Summary;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Bit 8 is caught only by mask 24, so a status change refreshes just the index 4 view's
     * visibility.
     */
    public void setStatus(Visibility Status) {
        this.mVisibility = Status;
        synchronized(this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setCount(java.lang.Integer Count) {
        this.mPosition = Count;
        synchronized(this) {
            // No mask in executeBindings tests bit 1, so changing count does not touch the views.
            // Count is only read when the close button is clicked.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 2 is caught by mask 18, which rereads the button visibility from the presenter and
     * applies it to the close button.
     */
    public void setPresenter(LoadingViewModel Presenter) {
        this.mViewModel = Presenter;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        boolean summaryJavaLangObjectNull = false;
        LoadingViewModel viewModel = null;
        boolean viewModelJavaLangObjectNull = false;
        OrderStateDetail summary = null;
        java.lang.Integer count = null;
        // localize variables for thread safety
        // count
        count = mPosition;
        // viewModel
        viewModel = mViewModel;
        // summary
        summary = mStatusModel;
        // summary != null
        summaryJavaLangObjectNull = (summary) != (null);
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);


        // Reading the fields at click time acts on the latest values even if no rebind has run
        // since they were set. Source 1 runs whenever a presenter exists and passes summary as is,
        // possibly null. Any other source id does nothing.
        if (sourceId == 1) {
            if ((viewModelJavaLangObjectNull)) {
                // viewModel.selectOrder(summary)
                viewModel.selectOrder(summary);
            }
        }
        else if (sourceId == 2) {
            // Selecting a car needs both objects because it dereferences summary for the order id.
            // The count may still be null.
            if ((viewModelJavaLangObjectNull) && (summaryJavaLangObjectNull)) {
                // viewModel.selectRemoveOrder(count, summary.getOrderId())
                viewModel.selectRemoveOrder(count, summary.getOrderId());
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter that runs during the view writes
            // sets a fresh bit and causes another pass instead of being lost. Example: setSummary
            // then setStatus leave 12. Then 12 & 18 is 0, 12 & 20 is 4 and 12 & 24 is 8, so only
            // the summary and status blocks run and the listeners are not reattached.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int summaryCount = 0;
        Visibility summaryRoute = null;
        java.lang.String summaryTitle = null;
        // summary != null
        boolean summaryJavaLangObjectNull = false;
        boolean summaryIsCancellable = false;
        Visibility viewModelCloseVisibility = null;
        java.lang.String summarySubtitle = null;
        OrderStateKey summaryKey = null;
        // The variables are read once into locals so every block in this pass sees the same
        // objects.
        LoadingViewModel viewModel = mViewModel;
        // summary
        OrderStateDetail summary = mStatusModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        Visibility status = mVisibility;


        // 18 is 16 | 2, so the presenter value is re-read on a presenter change or a full rebind.
        if ((dirtyFlags & 18L) != 0) {
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Without a presenter the visibility stays null, and null is what the close button's
            // visibility adapter receives.
            if (viewModelJavaLangObjectNull) {
                // read viewModel.buttonVisibility
                viewModelCloseVisibility = viewModel.getButtonVisibility();
            }
        }
        // 20 is 16 | 4, so this covers a summary change or a full rebind. A null summary leaves
        // count at 0 and cancellable at false.
        if ((dirtyFlags & 20L) != 0) {
            summaryJavaLangObjectNull = (summary) != (null);
            if (summaryJavaLangObjectNull) {
                // read summary.title
                summaryTitle = summary.getTitle();
                // read summary.route
                summaryRoute = summary.getRoute();
                // read summary.count
                summaryCount = summary.getCount();
                // read summary.subtitle
                summarySubtitle = summary.getSubtitle();
                // read summary.key
                summaryKey = summary.getKey();
                // read summary.isCancellable()
                summaryIsCancellable = summary.isCancellable();
            }
        }
        if ((dirtyFlags & 18L) != 0) {

            BindingAdaptersKt.setVisibilityState(this.closeButton, viewModelCloseVisibility);
        }
        // Click listeners are set only on a full rebind because they read the fields lazily when a
        // click happens.
        if ((dirtyFlags & 16L) != 0) {

            BindingAdaptersKt.setClickListener(this.closeButton, mCallback2);
            BindingAdaptersKt.setClickListener(this.mboundView0, mCallback1);
        }
        if ((dirtyFlags & 20L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, summaryTitle);
            TextViewBindingAdapter.setText(this.subtitleText, summarySubtitle);
            // summaryCount is 0 when summary is null, so the image call then receives 0.
            BindingAdaptersKt.setImageRes(this.closeButton, summaryCount);
            // With a null summary the close button is disabled.
            this.closeButton.setEnabled(summaryIsCancellable);
            BindingAdaptersKt.setVisibilityState(this.mboundView6, summaryRoute);
            // These four calls use fixed values, so every summary or full pass resets messageText
            // the same way, whatever the summary holds.
            BindingAdaptersKt.setVisibilityState(this.messageText, null);
            TextViewBindingAdapter.setText(this.messageText, (java.lang.String)null);
            this.messageText.setTextColor(0);
            BindingAdaptersKt.setBackgroundRes(this.messageText, 0);
        }
        // 24 is 16 | 8, so the status visibility is refreshed on a status change or a full rebind.
        if ((dirtyFlags & 24L) != 0) {

            BindingAdaptersKt.setVisibilityState(this.mboundView4, status);
        }
    }
}
