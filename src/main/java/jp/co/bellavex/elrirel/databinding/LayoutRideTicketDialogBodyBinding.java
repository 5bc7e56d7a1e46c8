/*
 * Holds the four views and the title variable of a ride ticket dialog body and leaves binding to a
 * subclass. The subclass maps the layout's views, passes them to the constructor and implements
 * setTitle, which stores mTitle and schedules a rebind that later writes the text.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a title, subtitle and description row; only the title is a bindable variable.
 */
public abstract class LayoutRideTicketDialogBodyBinding extends ViewDataBinding {

    // views
    public final TextView descriptionView;
    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    public final TextView subtitleView;

    // variables
    protected String mTitle;

    /**
     * The views are final and assigned once here, so a binding never switches to other views after
     * construction.
     */
    protected LayoutRideTicketDialogBodyBinding(Object bindingComponent, View root, int localFieldCount
            , TextView descriptionView
            , ConstraintLayout rootLayout
            , TextView titleView
            , TextView subtitleView
            ) {
        super(bindingComponent, root, localFieldCount);
            this.descriptionView = descriptionView;
            this.rootLayout = rootLayout;
            this.titleView = titleView;
            this.subtitleView = subtitleView;
    }
        /**
         * Implementations only record the value and mark it dirty. The view is written later,
         * during executeBindings, not inside this call.
         */
        public abstract void setTitle(String Title);
}
