/*
 * Holds the public amount text view passed by the subclass and a protected viewModel field. The
 * subclass's setViewModel stores the item in that field, and its executeBindings reads it on each
 * pass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.order.model.PaymentDetailDisplayItem;

/**
 * Base binding showing a single text for a PaymentDetailDisplayItem.
 */
public abstract class LayoutPaymentDetailTotalItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView textView;
    // variables
    protected PaymentDetailDisplayItem viewModel;

    protected LayoutPaymentDetailTotalItemBinding(@Nullable Object data, @NonNull View root, int localFieldCount
        , @NonNull android.widget.TextView textView) {
        super(data, root, localFieldCount);
        this.textView = textView;
    }


}
