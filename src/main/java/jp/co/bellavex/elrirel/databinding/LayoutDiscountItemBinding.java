/*
 * Declares the label and value views and the Discount variable of a discount row. A generated
 * subclass passes both views to the constructor and implements setViewModel, which stores the
 * Discount and schedules a rebind.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.fare.Discount;

/**
 * Base binding showing a label and value for a Discount.
 */
public abstract class LayoutDiscountItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView valueText;
    // variables
    protected Discount viewModel;

    protected LayoutDiscountItemBinding(@Nullable Object data, @NonNull View root, int localFieldCount
        , @NonNull android.widget.TextView labelText, @NonNull android.widget.TextView valueText) {
        super(data, root, localFieldCount);
        this.labelText = labelText;
        this.valueText = valueText;
    }


    public abstract void setViewModel(@Nullable app.fare.Discount viewModel);
}
