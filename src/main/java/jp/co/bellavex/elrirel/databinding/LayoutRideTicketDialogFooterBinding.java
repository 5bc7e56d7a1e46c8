/*
 * Holds the four views and three plain variables of a ride ticket footer row for a subclass that
 * binds them. The subclass passes the views to the constructor and implements the setters, which
 * store into these fields and schedule a rebind.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a single row binding; the title, count and position variables are applied to the row by
 * the subclass setters.
 */
public abstract class LayoutRideTicketDialogFooterBinding extends ViewDataBinding {

    /**
     * These fields are written only by the subclass setters and read in its executeBindings.
     */
    protected String title;

    protected int count;

    protected int position;

    public final TextView labelText;

    public final TextView valueText;

    public final TextView unitText;

    public final ImageView iconView;

    /**
     * All four views are final and must be supplied by the subclass from the inflated row layout.
     */
    protected LayoutRideTicketDialogFooterBinding(Object bindingComponent, View root, int localFieldCount, TextView label, TextView value, TextView unit, ImageView icon) {
        super( bindingComponent, root, localFieldCount);
        this.labelText = label;
        this.valueText = value;
        this.unitText = unit;
        this.iconView = icon;
    }

    public abstract void setTitle(String title);
    /**
     * The int parameters mean a boxed value must be unboxed before these setters can be reached.
     */
    public abstract void setCount(int counter);
    public abstract void setPosition(int posit);

}
