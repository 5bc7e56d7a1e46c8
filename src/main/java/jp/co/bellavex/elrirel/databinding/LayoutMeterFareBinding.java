/*
 * Abstract binding base that holds the fare, date and time TextViews as public final fields and
 * the two model variables as protected fields. The subclass's setters write the models and its
 * binding pass reads them.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.order.detail.ui.DetailLiveData;
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel;

/**
 * Base for a data-binding class whose subclass fills in the setters; it holds the bound views and
 * the two view models the layout reads.
 */
public abstract class LayoutMeterFareBinding extends ViewDataBinding {

    /**
     * Read by the subclass only when the root is clicked, never while binding.
     */
    protected OrderParameterViewModel viewModel;

    /**
     * Supplies every LiveData the subclass observes; null binds null values.
     */
    protected DetailLiveData detailViewModel;

    public final TextView fareText;

    public final TextView dateText;

    public final TextView timeText;

    /**
     * The three text views are fixed at construction and never reassigned, so the subclass must
     * pass the views it found in the inflated layout.
     */
    protected LayoutMeterFareBinding(Object _bindingComponent, View _root, int _localFieldCount,TextView fare_text, TextView date_text, TextView time_text) {
        super( _bindingComponent, _root, _localFieldCount);
        this.fareText = fare_text;
        this.dateText = date_text;
        this.timeText = time_text;
    }

    public abstract void setViewModel(OrderParameterViewModel viewModel);

    public abstract void setDetailViewModel(DetailLiveData viewModel);
}
