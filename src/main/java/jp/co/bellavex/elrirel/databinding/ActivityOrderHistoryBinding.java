/*
 * Holds the container and RecyclerView references, plus a protected LoadingViewModel that a
 * subclass stores and reads when it binds. It has no binding logic of its own.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bellavex.elrirel.activity.viewmodel.order.LoadingViewModel;

/**
 * Base binding with a container and a list. It declares no setter for its LoadingViewModel
 * variable.
 */
public abstract class ActivityOrderHistoryBinding extends ViewDataBinding {
  // views
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  // variables
  protected LoadingViewModel viewModel;

  /**
   * The subclass passes the number of LiveData slots it observes as _localFieldCount.
   * ActivityOrderHistoryBindingImpl passes 3.
   */
  protected ActivityOrderHistoryBinding(@NonNull Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull FrameLayout containerLayout,
        @NonNull RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.recyclerView = recyclerView;
  }

}
