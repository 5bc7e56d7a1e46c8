/*
 * Declares the views of the drop-off sheet and the DropoffViewModel it binds. A generated subclass
 * maps layout slots to these final fields through the constructor and implements setViewModel; its
 * binding passes then read the model's ui state.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffViewModel;

/**
 * Base class for the dialog with an animation, a message and two buttons, bound to a
 * DropoffViewModel.
 */
public abstract class LayoutDropoffBottomSheetBinding extends ViewDataBinding {

    /**
     * Set through setViewModel; the subclass reads it on each binding pass and again on each
     * click.
     */
    protected DropoffViewModel viewModel;

    public final LottieAnimationView animationView;

    public final LinearLayout buttonRow;

    public final View confirmCancellationFeeLayout;

    public final FrameLayout container;


    /**
     * Shows the address text from the view model's ui state.
     */
    public final TextView messageText;

    public final Button negativeButton;


    public final Button positiveButton;

    /**
     * The parameter order differs from the order of the field declarations. Subclasses must match
     * these parameters, not the fields.
     */
    protected LayoutDropoffBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout container
            , TextView messageText
            , LottieAnimationView animationView
            , View confirmCancellationFeeLayout
            , Button negativeButton
            , LinearLayout buttonRow
            , Button positiveButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.animationView = animationView;


        this.buttonRow = buttonRow;


        this.confirmCancellationFeeLayout = confirmCancellationFeeLayout;


        this.container = container;


        this.messageText = messageText;


        this.negativeButton = negativeButton;


        this.positiveButton = positiveButton;
    }


    /**
     * Null is accepted: the subclass then clears the message text, disables the positive button
     * and ignores clicks.
     */
    public abstract void setViewModel(@Nullable DropoffViewModel view_model);

}
