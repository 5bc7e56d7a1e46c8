/*
 * An abstract data-binding base whose subclasses share a protected DialogViewModel; its
 * constructor passes its arguments straight to ViewDataBinding.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.bookingchange.datetime.DialogViewModel;

public abstract class BaseBinding extends ViewDataBinding {
    protected DialogViewModel viewModel;

    protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
