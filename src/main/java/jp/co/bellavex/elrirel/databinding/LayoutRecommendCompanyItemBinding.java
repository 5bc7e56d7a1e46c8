/*
 * Declares the row's four views and the two variable slots for the generated subclass. The
 * subclass maps the views from the root and fills the slots through the abstract setters, which
 * setVariable routes to.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import company.Company;
import jp.co.bellavex.elrirel.activity.order.detail.select_company.SelectCompanyViewModel;

/**
 * Base binding for a company row. The Company model is held as fareViewModel, next to a
 * SelectCompanyViewModel.
 */
public abstract class LayoutRecommendCompanyItemBinding extends ViewDataBinding {
  // views
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView logoImage;

  /**
   * The subclass sets this view to VISIBLE or GONE from the view model's isReady value.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView fareText;

  // variables
  protected Company fareViewModel;

  /**
   * Both slots are read together when the row is clicked, and the Company is passed on only if
   * this one is non-null.
   */
  protected SelectCompanyViewModel companyViewModel;

  /**
   * The view arguments are stored in this order. A subclass must pass them in the same order.
   */
  protected LayoutRecommendCompanyItemBinding(@NonNull Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull TextView nameText,
        @NonNull ImageView logoImage, @NonNull ImageView iconImage,
        @NonNull TextView fareText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.logoImage = logoImage;
    this.iconImage = iconImage;
    this.fareText = fareText;
  }

  public abstract void setFareViewModel(@Nullable Company FareViewModel);

  public abstract void setCompanyViewModel(@Nullable SelectCompanyViewModel CompanyViewModel);

}
