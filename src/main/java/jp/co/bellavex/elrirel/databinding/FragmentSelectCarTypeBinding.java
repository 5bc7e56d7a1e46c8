/*
 * Declares the car type screen's views as public final fields and its two variables as protected
 * fields, all filled by a generated subclass. The subclass's constructor passes in the views it
 * mapped from the layout. Its setters store carTypes and viewModel and schedule a rebind that
 * reads them.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.model.CarType;
import jp.co.bellavex.elrirel.activity.v4.select_car_type.SelectCarTypeViewModel;

/**
 * Base binding for the car type selection screen. It exposes five views and holds a car type and a
 * view model as variables.
 */
public abstract class FragmentSelectCarTypeBinding extends ViewDataBinding {
  // views
  @NonNull
  public final RecyclerView carTypeList;

  @NonNull
  public final ImageView selectedCarTypeIcon;

  @NonNull
  public final ConstraintLayout selectCarTypeButton;

  @NonNull
  public final TextView selectedCarTypeName;

  @NonNull
  public final Toolbar toolbar;

  // variables
  protected CarType carTypes;

  /**
   * Read in the subclass both when it binds the list and icon and when the select button is
   * clicked; null is allowed.
   */
  protected SelectCarTypeViewModel viewModel;

  /**
   * Every view must be non-null. A subclass maps them from the inflated layout.
   */
  protected FragmentSelectCarTypeBinding(@NonNull Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull RecyclerView carTypeList,
        @NonNull ImageView selectedCarTypeIcon,
        @NonNull ConstraintLayout selectCarTypeButton,
        @NonNull TextView selectedCarTypeName,
        @NonNull Toolbar toolbar) {
    // The local field count passed on sizes the slots the subclass uses for observed LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.carTypeList = carTypeList;
    this.selectedCarTypeIcon = selectedCarTypeIcon;
    this.selectCarTypeButton = selectCarTypeButton;
    this.selectedCarTypeName = selectedCarTypeName;
    this.toolbar = toolbar;
  }

  /**
   * A null car type is accepted; the subclass then binds a null name.
   */
  public abstract void setCarTypes(@Nullable CarType CarTypes);

  public abstract void setViewModel(@Nullable SelectCarTypeViewModel ViewModel);

}
