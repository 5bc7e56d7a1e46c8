/*
 * Passes the binding component, root and observed-field count straight to ViewDataBinding and
 * reserves mViewModel, which only subclasses or classes in this package can set or read.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.progress.ButtonPairViewModel;

/**
 * Base binding holding a ButtonPairViewModel. It declares no setter, so subclasses decide how the
 * model is set.
 */
public abstract class BaseButtonPairBinding extends ViewDataBinding {

    protected ButtonPairViewModel mViewModel;

    protected BaseButtonPairBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
