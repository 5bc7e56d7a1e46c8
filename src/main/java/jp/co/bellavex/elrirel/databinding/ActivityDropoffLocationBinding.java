/*
 * Declares the dropoff location screen's bottom sheet binding, close button and title view. It
 * also holds fields for a DropoffViewModel and a MapViewModel, with two abstract setters that a
 * concrete binding implements.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base holding a dialog binding, close button and title view, with a DropoffViewModel and a
 * MapViewModel field.
 */
public abstract class ActivityDropoffLocationBinding extends ViewDataBinding {

    /**
     * The included bottom sheet layout's own binding, not a plain view.
     */
    public final jp.co.bellavex.elrirel.databinding.LayoutDropoffBottomSheetBinding dialogBinding;
    public final android.widget.ImageButton closeButton;
    public final android.widget.TextView titleView;
    protected jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffViewModel viewModel;
    /**
     * This field holds a MapViewModel despite its name; no setter for it or for viewModel is
     * declared here.
     */
    protected jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel footerBinding;

    /**
     * The title view comes first here but is assigned last in the body.
     */
    protected ActivityDropoffLocationBinding(Object bindingComponent, View root_
            , int localFieldCount
            , android.widget.TextView aTitleView
            , jp.co.bellavex.elrirel.databinding.LayoutDropoffBottomSheetBinding aDialogBinding
            , android.widget.ImageButton aCloseButton
            ) {
        // localFieldCount is passed on unchanged for the sources the subclass observes.
        super(bindingComponent, root_, localFieldCount);
        this.dialogBinding = aDialogBinding;
        this.closeButton = aCloseButton;
        this.titleView = aTitleView;
    }

    public abstract void setBookingViewModel(jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffViewModel viewModel);

    public abstract void setMapViewModel(jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel mapViewModel);
}
