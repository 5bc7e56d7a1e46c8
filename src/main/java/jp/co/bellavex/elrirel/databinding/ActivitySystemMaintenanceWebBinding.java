/*
 * Keeps the web screen's WebView as a public final field and the WebViewModel reference that a
 * subclass fills through setModel; the constructor only forwards the binding plumbing to
 * ViewDataBinding.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.web.WebViewModel;

/**
 * Base for a web view screen; the subclass sets the model field.
 */
public abstract class ActivitySystemMaintenanceWebBinding extends ViewDataBinding {
  public final WebView webView;

  /**
   * May be null until the subclass sets it.
   */
  protected WebViewModel mWebViewModel;

  protected ActivitySystemMaintenanceWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
                       WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  /**
   * The override stores the model and schedules a rebind.
   */
  public abstract void setModel(WebViewModel model);
}
