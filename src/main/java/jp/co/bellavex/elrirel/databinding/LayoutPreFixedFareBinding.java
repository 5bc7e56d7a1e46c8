/*
 * Declares the five view references and the two variable slots for the fare overlay. The generated
 * subclass passes in views it maps from the root, then fills the slots through the abstract
 * setters, which setVariable routes to by id. The field named driverViewModel holds an
 * OrderParameterViewModel, and vehicleViewModel holds a DetailStatusLiveData.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.order.detail.ui.DetailStatusLiveData;
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel;

/**
 * Base class for the driver and vehicle info layout. It has two view model variables that are set
 * independently.
 */
public abstract class LayoutPreFixedFareBinding extends ViewDataBinding {

    /**
     * The subclass reads this only when the root is clicked, so it may still be null at that
     * point.
     */
    protected OrderParameterViewModel driverViewModel;

    /**
     * Every bound value in the subclass comes from this object, and while it is null each view
     * gets null.
     */
    protected DetailStatusLiveData vehicleViewModel;

    public final ImageView cancelCountDownPanel;

    public final TextView centerGuideline;

    public final ImageView confirmCancellationFeeLayout;


    public final TextView replyPollingPanel;


    public final TextView topGuideline;

    /**
     * The two ImageViews come first and the three TextViews follow. Subclass casts must follow
     * this order, not the order of the field declarations.
     */
    protected LayoutPreFixedFareBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView cancelCountDownPanel
            , ImageView confirmCancellationFeeLayout
            , TextView centerGuideline
            , TextView replyPollingPanel
            , TextView topGuideline
    ) {
        // The count sizes the base class's observer slots; the subclass passes 9, one for each
        // observed LiveData.
        super(_bindingComponent, _root, _localFieldCount);

        this.cancelCountDownPanel = cancelCountDownPanel;


        this.centerGuideline = centerGuideline;


        this.confirmCancellationFeeLayout = confirmCancellationFeeLayout;


        this.replyPollingPanel = replyPollingPanel;


        this.topGuideline = topGuideline;
    }


    public abstract void setDriverViewModel(@Nullable OrderParameterViewModel driver_view_model);

    public abstract void setVehicleViewModel(@Nullable DetailStatusLiveData vehicle_view_model);

}
