/*
 * Abstract base that holds three row views and two bound variables; the subclass writes the
 * variables from its setters and reads them when binding and on a tap.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.shared.core.model.ui.terms.ItemViewModel;
import jp.co.bellavex.elrirel.activity.serviceterms.ServiceTermsViewModel;

/**
 * Base for a terms list item; the item supplies the texts and the model handles clicks.
 */
public abstract class LayoutServicePolicyItemBinding extends ViewDataBinding {
  public final TextView amountText;

  public final ImageView iconImage;

  public final TextView labelText;

  /**
   * Both item and model must be non-null for a click to have any effect.
   */
  protected ItemViewModel mItem;

  /**
   * Written by setHandler in the subclass and read only in its click callback, never during
   * binding.
   */
  protected ServiceTermsViewModel mViewModel;

  /**
   * The subclass passes views already cast from its binding slots, and they are only stored here.
   */
  protected LayoutServicePolicyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            TextView amountText, ImageView iconImage, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }
}
