/*
 * Declares the abstract binding for the terms summary layout. It holds label, amount and date
 * views as final fields, set once by the subclass constructor, plus the view model field that the
 * subclass setter fills.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.progress.ServiceTermsViewModel;

/**
 * Binding for a summary row of label, amount and date views.
 */
public abstract class FragmentServiceTermsBinding extends ViewDataBinding {
    public final TextView labelView;

    public final TextView amountView;

    public final TextView dateView;

    protected ServiceTermsViewModel mViewModel;

    /**
     * The views arrive already resolved by mapBindings in the subclass, and _localFieldCount goes
     * straight to ViewDataBinding.
     */
    protected FragmentServiceTermsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView labelView, TextView amountView, TextView dateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        this.amountView = amountView;
        this.dateView = dateView;
    }

    /**
     * Subclasses store the model and schedule a rebind; the views update on the next binding pass.
     */
    public abstract void setViewModel(ServiceTermsViewModel viewModel);
}
