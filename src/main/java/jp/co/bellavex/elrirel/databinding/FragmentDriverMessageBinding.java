/*
 * Declares the abstract binding for a paged driver message screen. It stores the LinearLayout,
 * PageIndicatorView and RecyclerView as public final fields that callers use directly and that the
 * subclass fills through this constructor. It also holds the DriverMessageViewModel that
 * subclasses bind.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bellavex.elrirel.activity.drivermessage.DriverMessageViewModel;
import jp.co.bellavex.elrirel.view.PageIndicatorView;

/**
 * Base for a paged list with an indicator; the views are final and set once in the constructor.
 */
public abstract class FragmentDriverMessageBinding extends ViewDataBinding {
  public final LinearLayout rootLayout;

  /**
   * Its own view type, held separately from pageList.
   */
  public final PageIndicatorView indicator;

  public final RecyclerView pageList;

  /**
   * This DriverMessageViewModel is the class from the activity package, not the dialog class with
   * the same simple name.
   */
  protected DriverMessageViewModel mViewModel;

  protected FragmentDriverMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 LinearLayout rootLayout, PageIndicatorView indicator,
                                 RecyclerView pageList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.indicator = indicator;
    this.pageList = pageList;
  }

  /**
   * Each setter implementation marks the binding dirty and schedules a rebind.
   */
  public abstract void setViewModel(DriverMessageViewModel viewModel);
}
