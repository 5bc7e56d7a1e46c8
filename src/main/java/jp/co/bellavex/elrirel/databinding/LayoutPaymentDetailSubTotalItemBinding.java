/*
 * Keeps the public amount text view handed in by a subclass and a protected
 * PaymentDetailDisplayItem. The subclass's setViewModel stores that item, and its executeBindings
 * reads it.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.order.model.PaymentDetailDisplayItem;

/**
 * Base binding for one name and amount row built from a PaymentDetailDisplayItem.
 */
public abstract class LayoutPaymentDetailSubTotalItemBinding extends ViewDataBinding {
    public final TextView amountView;

    protected PaymentDetailDisplayItem mViewModel;

    protected LayoutPaymentDetailSubTotalItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView amountView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountView = amountView;
    }
}
