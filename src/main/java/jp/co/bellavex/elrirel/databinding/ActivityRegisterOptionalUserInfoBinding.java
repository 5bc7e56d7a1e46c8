/*
 * Holds the public view references of the optional profile panel and the model reference the
 * concrete binding reads. ActivityRegisterOptionalUserInfoBindingImpl takes the views from the
 * inflated layout, passes them to the constructor, and implements setViewModel.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.registration.OptionalProfileViewModel;

/**
 * Base for the optional profile panel. The view fields are fixed at construction, and mViewModel
 * is assigned by the subclass setter.
 */
public abstract class ActivityRegisterOptionalUserInfoBinding extends ViewDataBinding {

    public final TextView titleText;
    public final Button actionButton;
    public final TextView subtitleText;
    public final TextView statusText;
    public final Button retryButton;
    /**
     * Read by the subclass listeners and executeBindings. It may be null.
     */
    protected OptionalProfileViewModel mViewModel;

    /**
     * The subclass stores the model, marks it dirty and requests a rebind. setVariable with id 24
     * reaches it.
     */
    public abstract void setViewModel(OptionalProfileViewModel viewModel);

    /**
     * Returns null until setViewModel has been called.
     */
    public OptionalProfileViewModel getViewModel() {
        return mViewModel;
    }

    protected ActivityRegisterOptionalUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText
            , Button actionButton
            , TextView subtitleText
            , TextView statusText
            , Button retryButton) {
        // _localFieldCount is the number of LiveData slots the subclass may register.
        // ActivityRegisterOptionalUserInfoBindingImpl passes 3.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.retryButton = retryButton;
    }

}
