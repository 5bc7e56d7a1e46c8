/*
 * Holds the label text view captured from the layout and a protected summary field. A subclass
 * writes that field in its setter and reads it when binding. The base stores both and passes the
 * rest to ViewDataBinding.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.order.state.OrderState.OrderStateSummary;

/**
 * Base for an order state summary row with one public label.
 */
public abstract class LayoutOrderHistorySectionBinding extends ViewDataBinding {
  public final TextView label;

  /**
   * Null is allowed; the label then gets null text and the position text becomes "0".
   */
  protected OrderStateSummary mSummary;

  protected LayoutOrderHistorySectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }
}
