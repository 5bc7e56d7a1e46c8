/*
 * Holds the views and four string variables of a ride ticket header card for a subclass that binds
 * them. The subclass passes five views in a fixed order and implements the four setters, which
 * store into the protected fields and schedule a rebind. The views change later, in the subclass's
 * executeBindings, not in the setters.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Card binding whose four text values are set as plain strings, not observed data.
 */
public abstract class LayoutRideTicketDialogHeaderBinding extends ViewDataBinding {
    /**
     * The implementation loads an image into this view from one of the strings rather than setting
     * text.
     */
    public final ImageView iconView;

    public final TextView titleView;

    public final ConstraintLayout rootLayout;

    public final TextView descriptionView;

    public final TextView detailView;

    /**
     * Header, body, footer and button text each reach the views only through the abstract setters
     * below.
     */
    protected String mHeaderText;

    protected String mBodyText;

    protected String mFooterText;

    protected String mButtonText;

    /**
     * The argument order must match the subclass casts: icon, title, root, description, then
     * detail.
     */
    protected LayoutRideTicketDialogHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, TextView titleView, ConstraintLayout rootLayout, TextView descriptionView, TextView detailView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.descriptionView = descriptionView;
        this.detailView = detailView;
    }

    public abstract void setHeaderText(String headerText);

    public abstract void setBodyText(String bodyText);

    public abstract void setFooterText(String footerText);

    public abstract void setButtonText(String buttonText);
}
