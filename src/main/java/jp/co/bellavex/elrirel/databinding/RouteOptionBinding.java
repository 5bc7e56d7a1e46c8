/*
 * Defines an abstract data binding over a layout root whose one exposed view is a check box, and
 * holds a filter view model and a check box row view model as binding variables.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.bookingchange.filter.CheckBoxRowViewModel;
import jp.co.bellavex.elrirel.activity.bookingchange.filter.FilterViewModel;

public abstract class RouteOptionBinding extends ViewDataBinding {
    /**
     * Set once in the constructor, so it refers to the same check box for the binding's whole
     * life.
     */
    public final CheckBox mCheckBox;

    protected FilterViewModel mRouteOption;

    protected CheckBoxRowViewModel mRouteOptionItem;

    protected RouteOptionBinding(Object bindingComponent, View root, int localFieldCount
        , CheckBox mCheckBox
    ) {
        super(bindingComponent, root, localFieldCount);
        this.mCheckBox = mCheckBox;
    }
}
