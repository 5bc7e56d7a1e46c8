/*
 * Only forwards the binding component, root view and observed-field count to ViewDataBinding. A
 * subclass supplies all binding behavior.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding with no views or variables of its own.
 */
public abstract class LayoutOrderHistoryItemEmptyBinding extends ViewDataBinding {

    protected LayoutOrderHistoryItemEmptyBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
