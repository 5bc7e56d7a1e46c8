/*
 * Holds typed references to the views of the order result screen and inflates that layout into a
 * binding. Callers use inflate, which passes the default binding component to
 * inflateWithComponent; that inflates activity_order_result and returns the binding, whose public
 * fields reach the status text, summary columns, dividers, button bar and scroll view directly.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityOrderResultBinding extends ViewDataBinding {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout orderResultLayout;
    public final View topDivider;
    public final View bottomDivider;
    public final TextView statusText;
    public final android.widget.LinearLayout summaryLeft;
    public final android.widget.LinearLayout summaryRight;
    public final View buttonDivider;
    public final View buttonBar;
    public final ScrollView scrollView;


    /**
     * Subclasses hand in views already found in the layout; as final fields, each reference stays
     * fixed for the binding's life.
     */
    protected ActivityOrderResultBinding(Object bindingComponent, View root, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout orderResultLayout
            , View topDivider
            , View bottomDivider
            , TextView statusText
            , android.widget.LinearLayout summaryLeft
            , android.widget.LinearLayout summaryRight
            , View buttonDivider
            , View buttonBar
            , ScrollView scrollView
            ) {
        super(bindingComponent, root, localFieldCount);
            this.orderResultLayout = orderResultLayout;
            this.topDivider = topDivider;
            this.bottomDivider = bottomDivider;
            this.statusText = statusText;
            this.summaryLeft = summaryLeft;
            this.summaryRight = summaryRight;
            this.buttonDivider = buttonDivider;
            this.buttonBar = buttonBar;
            this.scrollView = scrollView;
    }

    public static ActivityOrderResultBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOrderResultBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // No parent and false leave the inflated root unattached, so the caller must place it, for
        // example with setContentView.
        return ViewDataBinding.inflateInternal(inflater,
            jp.co.bellavex.elrirel.R.layout.activity_order_result, null, false, bindingComponent);
    }

}
