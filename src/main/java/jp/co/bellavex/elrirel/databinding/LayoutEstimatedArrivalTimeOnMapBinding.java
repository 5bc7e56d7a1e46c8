/*
 * Declares the OverlayUiState variable that a generated subclass reads on each binding pass. The
 * subclass passes its LiveData slot count to the constructor and implements setViewModel.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayUiState;

/**
 * Base binding whose only state is an OverlayUiState variable. It exposes no views.
 */
public abstract class LayoutEstimatedArrivalTimeOnMapBinding extends ViewDataBinding {
  // variables
  protected OverlayUiState viewModel;

  protected LayoutEstimatedArrivalTimeOnMapBinding(@NonNull Object _bindingComponent, @NonNull View _root,
        int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Null is accepted; the subclass then clears its LiveData registrations.
   */
  public abstract void setViewModel(@Nullable OverlayUiState ViewModel);

}
