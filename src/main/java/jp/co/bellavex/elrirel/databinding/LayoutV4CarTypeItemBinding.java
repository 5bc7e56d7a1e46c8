/*
 * The implementing subclass writes the three protected fields from its setters and reads them in
 * executeBindings and on clicks. The five public view fields are fixed once the constructor has
 * run.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.booking.model.CarType;
import h.a.a.a.c.c.booking.RouteType;
import jp.co.bellavex.elrirel.activity.v4.select_car_type.SelectCarTypeViewModel;

/**
 * Base for the generated binding of a car-type row; holds the bound variables and the five views
 * the layout exposes.
 */
public abstract class LayoutV4CarTypeItemBinding extends ViewDataBinding {
    protected SelectCarTypeViewModel selectCarTypeViewModel;
    /**
     * Written by setCarItem in the subclass; carTypeViewModel below is written by setTransferType.
     */
    protected CarType companyViewModel;
    protected RouteType carTypeViewModel;

    public final TextView title;
    public final ImageView icon;
    public final FrameLayout container;
    public final TextView price;
    public final TextView subtitle;

    /**
     * The views arrive already resolved by the subclass, so they are final and never null-checked
     * here.
     */
    protected LayoutV4CarTypeItemBinding(Object bindingComponent, View root, int localFieldCount, TextView title, ImageView icon, FrameLayout container, TextView price, TextView subtitle) {
        // localFieldCount is the number of observable fields the superclass tracks; the subclass
        // passes 1.
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.icon = icon;
        this.container = container;
        this.price = price;
        this.subtitle = subtitle;
    }
}
