/*
 * Abstract base that keeps the confirm button, title view and message view of an alert layout,
 * with the AlertDialogViewModel in mData. A subclass passes the views in through the constructor
 * and implements setData.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.fragment.dialog.event.alert.AlertDialogViewModel;

/**
 * Base for the vehicle dialog binding; subclasses implement setData to bind the alert view model
 * into the three views.
 */
public abstract class DialogV4AlertBinding extends ViewDataBinding {

    // views
    public final Button confirmButton;
    public final TextView titleText;
    public final TextView messageText;

    // variables
    protected AlertDialogViewModel mData;

    protected DialogV4AlertBinding(Object bindingComponent, View root, int localFieldCount
            , Button confirmButton
            , TextView titleText
            , TextView messageText
            ) {
        super(bindingComponent, root, localFieldCount);
            this.confirmButton = confirmButton;
            this.titleText = titleText;
            this.messageText = messageText;
    }
        /**
         * The subclass stores the data; mData is protected so the subclass's click handling can
         * read it directly.
         */
        public abstract void setData(AlertDialogViewModel Data);
}
