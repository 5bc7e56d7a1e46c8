/*
 * Abstract base that keeps the seven views of the cancellation fee dialog and the
 * CancellationFeeViewModel in mViewModel. The order of the constructor parameters decides which
 * mapped view lands in which field, so subclasses must pass their bindings entries in that order.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.fragment.dialog.cancellationfee.CancellationFeeViewModel;

/**
 * Base for the cancellation fee dialog. Concrete bindings must supply setViewModel and own the
 * dirty tracking.
 */
public abstract class FragmentDialogCancellationFeeBinding extends ViewDataBinding {

    public final TextView messageText;
    public final ImageView iconImage;
    public final Button positiveButton;
    public final TextView bodyText;
    public final TextView footerText;
    public final ImageView closeImage;
    public final TextView captionText;
    /**
     * Protected so the subclass's click and bind code can read it without a getter; it stays null
     * until a subclass stores a model.
     */
    protected CancellationFeeViewModel mViewModel;

    protected FragmentDialogCancellationFeeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView messageText
            , ImageView iconImage
            , Button positiveButton
            , TextView bodyText
            , TextView footerText
            , ImageView closeImage
            , TextView captionText) {
        // The view references are final, so each binding instance is tied to one inflated view
        // tree.
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.iconImage = iconImage;
        this.positiveButton = positiveButton;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.closeImage = closeImage;
        this.captionText = captionText;
    }

    /**
     * Implementations may receive null when the variable is cleared.
     */
    public abstract void setViewModel(CancellationFeeViewModel ViewModel);

}
