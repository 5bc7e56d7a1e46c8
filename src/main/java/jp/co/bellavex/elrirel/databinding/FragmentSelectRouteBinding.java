/*
 * Declares the abstract binding for the route selection screen. It holds a guideline, three
 * included route-row bindings, a label and a divider. The subclass constructor resolves and hands
 * these in once, and they stay exposed as final fields. The view model lives in a protected field:
 * the subclass setter fills it, and its binding pass and click handlers read it.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.order.detail.select_route.RouteSelectionViewModel;

/**
 * Base binding for route selection; the three steps are included LayoutRouteButtonBinding instances, not plain
 * views.
 */
public abstract class FragmentSelectRouteBinding extends ViewDataBinding
{

    /**
     * The third argument goes straight to ViewDataBinding as the number of observable slots, and
     * the subclass passes 13.
     */
    protected FragmentSelectRouteBinding(Object bindingComponent, View view, int localFieldId, Guideline guideline, LayoutRouteButtonBinding stepFirst, LayoutRouteButtonBinding stepSecond, LayoutRouteButtonBinding stepThird, TextView labelView, View dividerView)
    {
        super(bindingComponent, view, localFieldId);
        this.guideline = guideline;
        this.stepFirst = stepFirst;
        this.stepSecond = stepSecond;
        this.stepThird = stepThird;
        this.labelView = labelView;
        this.dividerView = dividerView;
    }
    /**
     * Implementations store the view model in mSelectRouteViewModel and schedule a rebind.
     */
    public abstract void setSelectRouteViewModel(RouteSelectionViewModel routeselectionviewmodel);

    public final Guideline guideline;
    /**
     * As nested bindings, the steps need their own rebind and lifecycle handling from the
     * subclass.
     */
    public final LayoutRouteButtonBinding stepFirst;
    public final LayoutRouteButtonBinding stepSecond;
    public final LayoutRouteButtonBinding stepThird;
    public final TextView labelView;
    public final View dividerView;
    /**
     * Read fresh at binding time and at click time rather than captured, so a replacement takes
     * effect on the next pass and the next click.
     */
    protected RouteSelectionViewModel mSelectRouteViewModel;
}
