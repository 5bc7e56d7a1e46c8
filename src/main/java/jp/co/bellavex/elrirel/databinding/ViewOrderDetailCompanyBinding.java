/*
 * Abstract holder for an image view, a text view and the OrderParameterViewModel they are bound
 * to. The concrete class maps the two views, passes them in through this constructor and
 * implements setViewModel.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel;

/**
 * Base class for a layout with one image and one text, bound to an OrderParameterViewModel.
 */
public abstract class ViewOrderDetailCompanyBinding extends ViewDataBinding {

    /**
     * Set by setViewModel in the concrete class and read again at each binding pass and click.
     */
    protected OrderParameterViewModel viewModel;

    public final ImageView cancelCountDownPanel;

    public final TextView separator;

    /**
     * The image comes before the text. Subclasses pass their bindings in this order.
     */
    protected ViewOrderDetailCompanyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView cancelCountDownPanel
            , TextView separator
    ) {
        super(_bindingComponent, _root, _localFieldCount);


        this.cancelCountDownPanel = cancelCountDownPanel;


        this.separator = separator;
    }


    public abstract void setViewModel(@Nullable OrderParameterViewModel view_model);

}
