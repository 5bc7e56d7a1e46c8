/*
 * Declares the four TextViews of the trip summary and the ConfirmViewModel slot for the generated
 * subclass. The constructor stores the views in the order given, so the subclass's cast order
 * alone decides which laid-out view each field names.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.bookingchange.confirm.ConfirmViewModel;

/**
 * A base class for the trip summary, showing from, to, price and date from ConfirmViewModel.
 */
public abstract class LayoutPreFixedFareDescriptionBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView fromText;
    @NonNull
    public final TextView toText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView dateText;
    /**
     * In the shown subclass this is read only when dateText is clicked, never while binding.
     */
    protected ConfirmViewModel viewModel;

    protected LayoutPreFixedFareDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView fromText
        , TextView toText
        , TextView priceText
        , TextView dateText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fromText = fromText;
        this.toText = toText;
        this.priceText = priceText;
        this.dateText = dateText;
    }
    /**
     * Null is accepted. The subclass decides how the views show it.
     */
    public abstract void setViewModel(@Nullable ConfirmViewModel ViewModel);
}
