/*
 * Declares the abstract overlay binding. It keeps the two included panel bindings, a background
 * view and a floating action button as public final references fixed at construction. The view
 * model field is protected, so the subclass can store it in setOverlayViewModel and read it both
 * while binding and when a click arrives.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayViewModel;

/**
 * Base class for the overlay with an action button. It holds the view model and the included
 * bindings that subclasses set.
 */
public abstract class FragmentOrderDetailMapOverlayBinding extends ViewDataBinding {

    protected OverlayViewModel overlayViewModel;

    public final LayoutBookingDatetimeOnMapBinding cancelDetailPanel;

    /**
     * In the subclass this view receives the header visibility, the submit-enabled state and the
     * reload click listener.
     */
    public final View overlayBackground;

    public final LayoutEstimatedArrivalTimeOnMapBinding replyPollingPanel;


    public final FloatingActionButton actionButton;

    /**
     * The two included bindings and the plain views are passed in this order. Subclasses must keep
     * it when they call super.
     */
    protected FragmentOrderDetailMapOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LayoutBookingDatetimeOnMapBinding cancelDetailPanel
            , View overlayBackground
            , LayoutEstimatedArrivalTimeOnMapBinding replyPollingPanel
            , FloatingActionButton actionButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);


        this.cancelDetailPanel = cancelDetailPanel;


        this.overlayBackground = overlayBackground;


        this.replyPollingPanel = replyPollingPanel;

        this.actionButton = actionButton;
    }


    /**
     * A null model is accepted; the subclass then registers null for every LiveData slot and
     * passes null values to the views.
     */
    public abstract void setOverlayViewModel(@Nullable OverlayViewModel viewModel);

}
