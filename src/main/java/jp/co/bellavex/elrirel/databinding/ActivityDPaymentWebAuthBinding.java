/*
 * Exposes the payment authentication WebView and keeps the WebAuthViewModel in a protected field
 * that the concrete binding fills through setViewModel.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.v4.payment.webauth.WebAuthViewModel;

/**
 * Base binding that exposes the WebView and holds a WebAuthViewModel. The concrete binding
 * provides setViewModel.
 */
public abstract class ActivityDPaymentWebAuthBinding extends ViewDataBinding {
    public final WebView webView;

    protected WebAuthViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable fields the concrete binding tracks.
     */
    protected ActivityDPaymentWebAuthBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    /**
     * Abstract here, so the view model can only be set through a concrete subclass.
     */
    public abstract void setViewModel(WebAuthViewModel viewModel);
}
