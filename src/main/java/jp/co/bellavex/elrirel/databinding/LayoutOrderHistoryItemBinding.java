/*
 * Abstract binding that keeps four views as public final fields, set once by the constructor. It
 * also holds four variable fields, a status detail, a loading view model, a position and a
 * visibility, that a subclass writes and reads; no setters are declared here.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.order.state.OrderState;
import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.activity.viewmodel.order.LoadingViewModel;

/**
 * Base for the status layout. Its four variables are stored in protected fields for a subclass to
 * read during binding.
 */
public abstract class LayoutOrderHistoryItemBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageButton closeButton;
    public final TextView messageText;
    protected OrderState.OrderStateDetail mStatusModel;
    protected LoadingViewModel mViewModel;
    /**
     * The boxed Integer means a position can be unset (null) rather than defaulting to 0.
     */
    protected Integer mPosition;
    protected Visibility mVisibility;

    /**
     * The views are stored exactly as passed, so a subclass must hand them over in the order
     * title, subtitle, close button, message.
     */
    protected LayoutOrderHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText
            , TextView subtitleText
            , ImageButton closeButton
            , TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.closeButton = closeButton;
        this.messageText = messageText;
    }

}
