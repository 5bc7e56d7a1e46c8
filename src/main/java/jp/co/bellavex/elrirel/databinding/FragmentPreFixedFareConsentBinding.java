/*
 * Holds the public views and the FilterViewModel reference for the consent layout's binding. The
 * concrete subclass casts each view out of its binding array and passes them to the constructor in
 * a fixed order, then drives them from the view model. Views bound nowhere in the subclass are
 * still exposed here by id.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bellavex.elrirel.activity.bookingchange.filter.FilterViewModel;

/**
 * A base class holding the filter list screen's views and its FilterViewModel.
 */
public abstract class FragmentPreFixedFareConsentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button button;
    /**
     * Filled with the view model's items list by the subclass.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout footerLayout;
    /**
     * Its click calls skip on the view model.
     */
    @NonNull
    public final TextView titleView;
    /**
     * A binding for an included layout, not a plain view. Its own bindings run separately.
     */
    @NonNull
    public final LayoutPreFixedFareConsentIsExpressInFutureBinding includedLayout;
    /**
     * Its click calls selectItem on the view model.
     */
    @NonNull
    public final TextView actionView;
    @NonNull
    public final TextView footerText;
    /**
     * Stays null until a subclass assigns it.
     */
    protected FilterViewModel viewModel;

    /**
     * The argument order must match the subclass's casts from mapBindings.
     */
    protected FragmentPreFixedFareConsentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button button
        , RecyclerView recyclerView
        , TextView emptyText
        , ConstraintLayout rootLayout
        , LinearLayout footerLayout
        , TextView titleView
        , LayoutPreFixedFareConsentIsExpressInFutureBinding includedLayout
        , TextView actionView
        , TextView footerText
    ) {
        // The fields are final, so they are set once here; the subclass then clears the tags of
        // the bound ones.
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.rootLayout = rootLayout;
        this.footerLayout = footerLayout;
        this.titleView = titleView;
        this.includedLayout = includedLayout;
        this.actionView = actionView;
        this.footerText = footerText;
    }
}
