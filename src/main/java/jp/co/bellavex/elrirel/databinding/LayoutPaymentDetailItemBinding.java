/*
 * Keeps the public text view passed by a subclass and the PaymentDetailDisplayItem it binds. The
 * subclass's setItem writes the protected field, and its executeBindings reads it.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.order.model.PaymentDetailDisplayItem;

/**
 * Base for a payment detail text row with one public text view.
 */
public abstract class LayoutPaymentDetailItemBinding extends ViewDataBinding {
  public final TextView textView;

  /**
   * The item is stored in a field named mViewModel.
   */
  protected PaymentDetailDisplayItem mViewModel;

  protected LayoutPaymentDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
