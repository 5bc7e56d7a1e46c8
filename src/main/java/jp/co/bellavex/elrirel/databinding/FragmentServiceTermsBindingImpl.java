/*
 * Binds the summary layout so that three views call the ServiceTermsViewModel on click: dateView
 * shows the privacy policy, amountView the service terms, and the button records agreement. The
 * constructor builds the click handlers once with ids 1 to 3, and executeBindings attaches them on
 * a full invalidate. Clicks return through handleClick, which looks up the current view model at
 * click time. No LiveData is observed, so onFieldChange never reports a change.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.progress.ServiceTermsViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds the summary layout: three views get click handlers that forward to the view model, and
 * nothing here reads view model state.
 */
public class FragmentServiceTermsBindingImpl extends FragmentServiceTermsBinding implements ClickHandler.ClickCallback {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0 is the root and slot 3 is the button. They are held so their tags can be cleared and
     * the button can be given a listener.
     */
    private final ConstraintLayout mRootLayout;
    private final Button mButton;
    /**
     * Each handler is created with its own id (2, 3 or 1), which handleClick uses to choose the
     * view model call.
     */
    private final View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only label_slash has an id-only slot, index 4. The other views are picked up from
        // binding tags.
        sViewsWithIds.put(R.id.label_slash, 4);
    }

    public FragmentServiceTermsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots, 0 through 4, which matches the indices read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no included rows or observed fields, so only this binding's own bits count.
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the "all" bit. It is the only bit executeBindings checks, so setting the
            // view model alone never reattaches listeners.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 24 is the view model. Other ids are declined by returning false.
        if (24 == variableId) {
            setViewModel((ServiceTermsViewModel) variable);
        } else
            variableSet = false;
        return variableSet;
    }

    @Override
    public void setViewModel(ServiceTermsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Notifying property 24 lets observers of this binding see the new model.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int _internalCallbackId, View view) {
        // The ids come from the handler constructors: 1 from dateView, 2 from amountView and 3
        // from the button. Any other id does nothing.
        switch (_internalCallbackId) {
            case 1: {
                // In every case a null view model turns the click into a no-op.
                ServiceTermsViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showPrivacyPolicy();
                }
                break;
            }
            case 2: {
                ServiceTermsViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showServiceTerms();
                }
                break;
            }
            case 3: {
                ServiceTermsViewModel viewModel = this.mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.agreeToPolicy();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners only need to be set once per full rebind, because they read this.mViewModel at
        // click time rather than capturing it.
        if ((dirtyFlags & 2) != 0) {
            this.mButton.setOnClickListener(mCallback3);
            BindingAdaptersKt.setClickListener(this.amountView, mCallback2);
            BindingAdaptersKt.setClickListener(this.dateView, mCallback1);
        }
    }

    private FragmentServiceTermsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The field count is 0 because nothing is observed. Slot 4 is labelView, found by id; slot
        // 2 is amountView and slot 1 is dateView, both found by tag.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]);
        // All bits are set so the first executeBindings applies everything, and invalidateAll then
        // narrows this to bit 2.
        this.mDirtyFlags = 0xffffffffffffffffL;
        mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mButton = (Button) bindings[3];
        this.mButton.setTag(null);
        // Only the views found by binding tag have their tags cleared. labelView came from
        // sViewsWithIds.
        this.amountView.setTag(null);
        this.dateView.setTag(null);
        setRootTag(root);
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback3 = new ClickHandler(this, 3);
        this.mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so every change notification is ignored.
        return false;
    }

}
