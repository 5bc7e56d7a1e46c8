/*
 * Declares a footer with three text views and two strings that a generated subclass copies into
 * them on its binding pass. The views update only when a setter runs or the binding is
 * invalidated.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout with three text views; setSubtitle and setTitle store plain strings, not
 * LiveData.
 */
public abstract class LayoutDropoffDisplayDialogFooterBinding extends ViewDataBinding {

    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;
    public final android.widget.TextView detailView;
    protected java.lang.String subtitleText;
    protected java.lang.String titleText;

    /**
     * localFieldCount is passed straight to ViewDataBinding; the subclass uses 0.
     */
    protected LayoutDropoffDisplayDialogFooterBinding(Object bindingComponent, View root_
            , int localFieldCount
            , android.widget.TextView aTitleView
            , android.widget.TextView aSubtitleView
            , android.widget.TextView aDetailView
            ) {
        super(bindingComponent, root_, localFieldCount);
        this.titleView = aTitleView;
        this.subtitleView = aSubtitleView;
        this.detailView = aDetailView;
    }
    /**
     * ActivityDropoffDisplayBindingImpl calls this with the note value and setTitle with the address
     * value.
     */
    public abstract void setSubtitle(java.lang.String subtitleText);
    public abstract void setTitle(java.lang.String titleText);
}
