/*
 * Holds the views and variables of a route selection row for a subclass that binds them. The
 * subclass passes five views in a fixed order and implements setters for the route detail, its
 * index, a has-route flag and the view model that handles clicks. Each value sits in a protected
 * field. The subclass reads all of them while binding, and it also reads the index and view model
 * when the row is clicked.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.elrirel.brooklyn.domain.route.RouteSegment;
import jp.co.bellavex.elrirel.activity.order.detail.select_route.RouteSelectionViewModel;

/**
 * Base for a route row. Subclasses implement the four setters and decide which views each one
 * refreshes.
 */
public abstract class LayoutRouteButtonBinding extends ViewDataBinding {

    public final ConstraintLayout routeLayout;
    public final TextView fromText;
    public final TextView toText;
    public final TextView priceText;
    public final TextView dateText;
    protected RouteSegment.RouteSegmentDetail mRoute;
    /**
     * Boxed, so it may be null. It is passed unchanged both to the route name format and to the
     * view model on click.
     */
    protected Integer mRouteIndex;
    /**
     * While this is null, clicks on the row do nothing.
     */
    protected RouteSelectionViewModel mSelectRoute;
    /**
     * The boxed Boolean allows null as a third state. Binding code typically unboxes it to false.
     */
    protected Boolean mHasRoute;

    /**
     * The views are final and assigned once, in the subclass's tag order.
     */
    protected LayoutRouteButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout routeLayout
            , TextView fromText
            , TextView toText
            , TextView priceText
            , TextView dateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.routeLayout = routeLayout;
        this.fromText = fromText;
        this.toText = toText;
        this.priceText = priceText;
        this.dateText = dateText;
    }

    /**
     * The route, its index and the selecting view model are set separately, so a row may bind with
     * any of them still null.
     */
    public abstract void setRoute(RouteSegment.RouteSegmentDetail Route);

    public abstract void setRouteIndex(Integer RouteIndex);

    public abstract void setHasRoute(Boolean HasRoute);

    public abstract void setSelectRoute(RouteSelectionViewModel SelectRoute);

}
