/*
 * Abstract binding that declares the ConfirmViewModel variable, which DialogButtonsBindingImpl
 * stores and then uses to bind the dialog texts and button actions.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.payment.confirm.ConfirmViewModel;

public abstract class DialogButtonsBinding extends ViewDataBinding {
    protected ConfirmViewModel mViewModel;

    protected DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
