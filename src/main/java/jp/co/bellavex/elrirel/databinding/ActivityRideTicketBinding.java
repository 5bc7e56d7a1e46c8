/*
 * Declares the abstract base binding for the ride ticket screen. It holds the three views that a
 * subclass resolves from the inflated layout and passes to the constructor. It also holds the view
 * model field that the subclass's setViewModel stores and its binding pass reads.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.order.orderresult.RideTicketViewModel;

/**
 * Base binding exposing the root, the button bar and the title view, with the RideTicketViewModel
 * that subclasses bind.
 */
public abstract class ActivityRideTicketBinding extends ViewDataBinding {

    public final ConstraintLayout layoutRideTicket;
    public final LinearLayout mButtonBar;
    public final TextView mTitleView;
    /**
     * Written by setViewModel in the subclass and read at each binding pass; it stays null until
     * then.
     */
    protected RideTicketViewModel mViewModel;

    /**
     * The views are assigned once here. localFieldCount is passed through unchanged to
     * ViewDataBinding.
     */
    protected ActivityRideTicketBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout layoutRideTicket, LinearLayout mButtonBar, TextView mTitleView) {
        super(bindingComponent, root, localFieldCount);
        this.layoutRideTicket = layoutRideTicket;
        this.mButtonBar = mButtonBar;
        this.mTitleView = mTitleView;
    }

    public abstract void setViewModel(RideTicketViewModel viewModel);

}
