/*
 * Abstract holder for the five views of a company row and the view model bound to them. The
 * concrete class maps the views by tag and passes them to this constructor, which stores each in a
 * public field. The concrete class also implements setViewModel to bind them.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a container with an icon, title, value and footer layout, bound to an
 * OrderParameterViewModel.
 */
public abstract class ViewOrderDetailCompanyCartypeBinding extends ViewDataBinding {

    /**
     * The concrete class keeps its own private container for the view at index 0 and reaches this
     * one, at index 4, as super.container.
     */
    public final android.widget.LinearLayout container;
    public final android.widget.ImageView iconView;
    public final android.widget.LinearLayout footerLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView valueText;
    /**
     * Set by setViewModel in the concrete class and read at each binding pass and click.
     */
    protected jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel viewModel;

    /**
     * Constructor order is container, title, icon, value, footer, which differs from the field
     * order; pass views by this signature.
     */
    protected ViewOrderDetailCompanyCartypeBinding(Object bindingComponent, View root_
            , int localFieldCount
            , android.widget.LinearLayout aContainer
            , android.widget.TextView aTitleText
            , android.widget.ImageView aIconView
            , android.widget.TextView aValueText
            , android.widget.LinearLayout aFooterLayout
            ) {
        super(bindingComponent, root_, localFieldCount);
        this.container = aContainer;
        this.iconView = aIconView;
        this.footerLayout = aFooterLayout;
        this.titleText = aTitleText;
        this.valueText = aValueText;
    }
    public abstract void setViewModel(jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel viewModel);
}
