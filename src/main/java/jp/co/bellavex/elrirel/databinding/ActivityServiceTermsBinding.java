/*
 * Declares the abstract base binding for the service terms screen. It holds the eight views that a
 * subclass resolves from the inflated layout and the view model it binds. The local LiveData count
 * that the subclass supplies is passed straight to ViewDataBinding.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bellavex.elrirel.activity.serviceterms.ServiceTermsViewModel;

/**
 * Base for the service terms layout; the subclass fills every view field once in the constructor
 * and never reassigns them.
 */
public abstract class ActivityServiceTermsBinding extends ViewDataBinding {
  public final Button acceptButton;

  public final LinearLayout acceptLayout;

  public final RelativeLayout rootLayout;

  public final TextView closeText;

  /**
   * The list whose adapter items come from the items of the model's policies value.
   */
  public final RecyclerView policyList;

  public final LinearLayout policyListLayout;

  public final TextView termInformationText;

  public final TextView titleText;

  /**
   * Read by click handling and binding passes; it may be null until setViewModel is called, and
   * callers check for that.
   */
  protected ServiceTermsViewModel mViewModel;

  /**
   * The views must be passed in the listed order; each one is stored in the field of the same
   * name.
   */
  protected ActivityServiceTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                Button acceptButton, LinearLayout acceptLayout,
                                RelativeLayout rootLayout, TextView closeText,
                                RecyclerView policyList, LinearLayout policyListLayout,
                                TextView termInformationText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.acceptLayout = acceptLayout;
    this.rootLayout = rootLayout;
    this.closeText = closeText;
    this.policyList = policyList;
    this.policyListLayout = policyListLayout;
    this.termInformationText = termInformationText;
    this.titleText = titleText;
  }

  /**
   * Setting the model marks the binding dirty and schedules a rebind rather than updating views at
   * once.
   */
  public abstract void setViewModel(ServiceTermsViewModel viewModel);
}
