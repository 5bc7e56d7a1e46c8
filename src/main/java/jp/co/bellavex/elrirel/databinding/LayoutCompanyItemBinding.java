/*
 * Declares the abstract binding for a company list row. Four view handles are fixed at
 * construction, and three protected variables, the company, a view model and a boxed flag, are
 * stored by the concrete binding through its setters and read when binding or handling a click.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import company.Company;
import jp.co.bellavex.elrirel.activity.order.detail.select_company.SelectCompanyViewModel;

/**
 * Base for a company row: the logo, the name and an arrow inside a container.
 */
public abstract class LayoutCompanyItemBinding extends ViewDataBinding {
  public final ImageView logoImage;

  public final LinearLayout container;

  public final ImageView arrowImage;

  public final TextView nameText;

  /**
   * Read only when the row is clicked, never while views are bound.
   */
  protected SelectCompanyViewModel companyViewModel;

  /**
   * The company shown; the view model is kept separately for actions.
   */
  protected Company companyItem;

  /**
   * A boxed Boolean, so null is possible besides true and false.
   */
  protected Boolean loading;

  protected LayoutCompanyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           ImageView logoImage, LinearLayout container, ImageView arrowImage,
                           TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoImage = logoImage;
    this.container = container;
    this.arrowImage = arrowImage;
    this.nameText = nameText;
  }
}
