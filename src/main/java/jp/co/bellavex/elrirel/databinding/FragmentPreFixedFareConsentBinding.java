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
    public final Button doneButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView titleText;
    /**
     * A binding for an included layout, not a plain view. Its own bindings run separately.
     */
    @NonNull
    public final LayoutPreFixedFareConsentIsExpressInFutureBinding checkableItem;
    @NonNull
    public final TextView subtitleText;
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
        , Button doneButton
        , RecyclerView recyclerView
        , TextView emptyText
        , ConstraintLayout rootLayout
        , LinearLayout footerLayout
        , TextView titleText
        , LayoutPreFixedFareConsentIsExpressInFutureBinding checkableItem
        , TextView subtitleText
        , TextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.doneButton = doneButton;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.rootLayout = rootLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.checkableItem = checkableItem;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }
}
