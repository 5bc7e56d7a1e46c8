/*
 * Declares the abstract binding for the driver message dialog. It keeps the DriverMessageViewModel
 * that subclasses bind and route clicks to, and passes the binding component, root and
 * observed-field count to ViewDataBinding.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.fragment.dialog.driver_messaage.DriverMessageViewModel;

/**
 * Base for the driver message dialog binding; it holds only the model, and its views stay private
 * to the subclass.
 */
public abstract class FragmentDialogDriverMessageBinding extends ViewDataBinding {
  /**
   * May be null; click handling then does nothing.
   */
  protected DriverMessageViewModel mViewModel;

  protected FragmentDialogDriverMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind.
   */
  public abstract void setViewModel(DriverMessageViewModel viewModel);
}
