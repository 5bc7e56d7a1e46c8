/*
 * Declares the abstract binding for a layout with one Button. The constructor passes the
 * component, root view and local field count to ViewDataBinding and keeps the button; a subclass
 * stores the model through setViewModel and reads mViewModel later.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.progress.OnlinePaymentViewModel;

/**
 * Base binding holding one button and the OnlinePaymentViewModel it reports clicks to.
 */
public abstract class FragmentOnlinePaymentBinding extends ViewDataBinding {
    public final Button button;

    protected OnlinePaymentViewModel mViewModel;

    protected FragmentOnlinePaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }

    public abstract void setViewModel(OnlinePaymentViewModel viewModel);
}
