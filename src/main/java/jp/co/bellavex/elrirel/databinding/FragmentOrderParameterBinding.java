/*
 * Declares the abstract binding for the order parameter layout. The constructor hands the
 * component, root view and field count to ViewDataBinding, and stores nine views and four included
 * layout bindings as public final fields. The view model is kept in a protected field for a
 * subclass to set. The base class never binds anything itself; all of that work belongs to the
 * subclass that implements setViewModel.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base holding the view references for the order detail layout; subclasses supply setViewModel and
 * the rebind logic.
 */
public abstract class FragmentOrderParameterBinding extends ViewDataBinding {

    public final android.view.View divider;
    public final android.widget.LinearLayout footerLayout;
    public final android.widget.Button confirmButton;
    public final android.widget.TextView summaryText;
    public final android.widget.TextView noteText;
    /**
     * The included layout bindings are exposed directly, so callers reach the views inside them
     * through these fields rather than through this class.
     */
    public final jp.co.bellavex.elrirel.databinding.LayoutPreFixedFareBinding driverBinding;
    public final jp.co.bellavex.elrirel.databinding.LayoutMeterFareBinding summaryBinding;
    public final android.widget.TextView statusText;
    /**
     * This is a view passed in as aRoot, kept apart from the binding's own root view that goes to
     * super as root_; getRoot returns that one, not this field.
     */
    public final android.view.View root;
    public final android.widget.LinearLayout container;
    public final jp.co.bellavex.elrirel.databinding.ViewOrderDetailCompanyCartypeBinding headerBinding;
    public final jp.co.bellavex.elrirel.databinding.ViewOrderDetailCompanyBinding detailBinding;
    public final android.widget.TextView titleText;
    /**
     * This field stays null until a subclass's setViewModel assigns it; nothing in this class
     * writes it.
     */
    protected jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel viewModel;

    /**
     * The argument order differs from the field order, so each argument is matched to its field by
     * name, not position.
     */
    protected FragmentOrderParameterBinding(Object bindingComponent, View root_
            , int localFieldCount
            , android.view.View adDivider
            , jp.co.bellavex.elrirel.databinding.ViewOrderDetailCompanyCartypeBinding aHeaderBinding
            , jp.co.bellavex.elrirel.databinding.ViewOrderDetailCompanyBinding aDetailBinding
            , android.widget.TextView adSummaryText
            , android.widget.LinearLayout adFooterLayout
            , android.widget.TextView adNoteText
            , android.widget.TextView adStatusText
            , jp.co.bellavex.elrirel.databinding.LayoutPreFixedFareBinding adDriverBinding
            , jp.co.bellavex.elrirel.databinding.LayoutMeterFareBinding adSummaryBinding
            , android.widget.Button adConfirmButton
            , android.widget.LinearLayout aContainer
            , android.widget.TextView aTitleText
            , android.view.View aRoot
            ) {
        // localFieldCount is how many observable sources the subclass may register.
        super(bindingComponent, root_, localFieldCount);
        this.divider = adDivider;
        this.footerLayout = adFooterLayout;
        this.confirmButton = adConfirmButton;
        this.summaryText = adSummaryText;
        this.noteText = adNoteText;
        this.driverBinding = adDriverBinding;
        this.summaryBinding = adSummaryBinding;
        this.statusText = adStatusText;
        this.root = aRoot;
        this.container = aContainer;
        this.headerBinding = aHeaderBinding;
        this.detailBinding = aDetailBinding;
        this.titleText = aTitleText;
    }
    /**
     * The base class never reads viewModel, so anything that uses the model lives in the
     * implementing subclass.
     */
    public abstract void setViewModel(jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel viewModel);
}
