/*
 * Abstract base that keeps the title, icon, message and OK views of an error layout, with the
 * ErrorDialogContents held in dialogItem. The constructor passes the component, root and slot
 * count to ViewDataBinding and then stores the views a subclass hands in.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogContents;

/**
 * Base binding for the error dialog; subclasses bind dialogItem to the title, icon, message and OK
 * views.
 */
public abstract class DialogV4ErrorBinding extends ViewDataBinding
{

    protected DialogV4ErrorBinding(Object bindingComponent, View view, int localFieldId, TextView titleView, ImageView iconView, TextView messageView, TextView okButton)
    {
        super(bindingComponent, view, localFieldId);

        this.titleView = titleView;
        this.iconView = iconView;
        this.messageView = messageView;
        this.okButton = okButton;
    }

    /**
     * Implementations store the contents in dialogItem and schedule a rebind.
     */
    public abstract void setDialogItem(ErrorDialogContents contents);

    public final TextView titleView;
    public final ImageView iconView;
    public final TextView messageView;
    public final TextView okButton;
    /**
     * Protected so the subclass's executeBindings can read it directly.
     */
    protected ErrorDialogContents dialogItem;
}
