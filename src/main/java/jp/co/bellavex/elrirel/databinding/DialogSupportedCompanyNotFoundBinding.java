/*
 * Abstract base that keeps a dialog's single Button and its SupportedCompanyNotFoundViewModel
 * variable for a subclass to fill. The constructor passes the component, root and slot count to
 * ViewDataBinding and then stores the button.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.fragment.dialog.SupportedCompanyNotFoundViewModel;

/**
 * Base binding for a dialog with one button. Subclasses supply setDialog and the click behaviour.
 */
public abstract class DialogSupportedCompanyNotFoundBinding extends ViewDataBinding {
  // views
  @NonNull
  public final Button button;

  // variables
  protected SupportedCompanyNotFoundViewModel dialog;

  /**
   * _localFieldCount is the number of observable slots the subclass registers.
   */
  protected DialogSupportedCompanyNotFoundBinding(@NonNull Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  /**
   * The parameter is nullable, so implementations must cope with the dialog being cleared.
   */
  public abstract void setDialog(@Nullable SupportedCompanyNotFoundViewModel Dialog);

}
