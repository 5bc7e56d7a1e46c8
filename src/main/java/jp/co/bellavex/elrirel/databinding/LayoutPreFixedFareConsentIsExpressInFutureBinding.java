/*
 * Holds a toggle row's checkbox, label and value views and the FilterViewModel that the subclass
 * reads. The subclass constructor supplies the views, and setViewModel stores the model and
 * schedules a rebind.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a checkbox row with label and value texts, bound to a FilterViewModel through
 * setViewModel.
 */
public abstract class LayoutPreFixedFareConsentIsExpressInFutureBinding extends ViewDataBinding {

    /**
     * Only this view's checked state is bound; the shown subclass passes in labelText and
     * valueText but never updates them.
     */
    public final android.widget.CheckBox checkBox;
    public final android.widget.TextView labelText;
    public final android.widget.TextView valueText;
    protected jp.co.bellavex.elrirel.activity.bookingchange.filter.FilterViewModel viewModel;

    /**
     * Subclasses pass the views from their mapped bindings in the order checkbox, label, value.
     */
    protected LayoutPreFixedFareConsentIsExpressInFutureBinding(Object bindingComponent, View root_
            , int localFieldCount
            , android.widget.CheckBox aCheckBox
            , android.widget.TextView aLabelText
            , android.widget.TextView aValueText
            ) {
        super(bindingComponent, root_, localFieldCount);
        this.checkBox = aCheckBox;
        this.labelText = aLabelText;
        this.valueText = aValueText;
    }
    public abstract void setViewModel(jp.co.bellavex.elrirel.activity.bookingchange.filter.FilterViewModel viewModel);
}
