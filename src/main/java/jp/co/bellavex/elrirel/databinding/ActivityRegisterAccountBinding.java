/*
 * Declares the view references and the view-model field shared by the registration form binding.
 * ActivityRegisterAccountBindingImpl takes each view out of the inflated layout and passes it up
 * through the constructor. It also implements setViewModel, which stores the model in mViewModel
 * and schedules a rebind, so the views show the model's values.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import jp.co.bellavex.elrirel.activity.registration.RegistrationViewModel;
import jp.co.bellavex.elrirel.view.DrawableStateTextInputLayout;

/**
 * Base binding for the registration form; each public field is a view taken from the inflated
 * layout, fixed at construction.
 */
public abstract class ActivityRegisterAccountBinding extends ViewDataBinding {
    /**
     * The subclass enables this button from the model's registerEnabled. Once the first binding
     * pass has attached the listener, a click calls submitRegistration.
     */
    public final Button button;

    /**
     * The subclass binds this both ways to the model's getAddress LiveData.
     */
    public final TextInputEditText firstInput;

    public final DrawableStateTextInputLayout firstLayout;

    /**
     * Bound both ways to getEmail. Its focus changes are forwarded to onEmailFocusChanged.
     */
    public final TextInputEditText secondInput;

    public final DrawableStateTextInputLayout secondLayout;

    public final TextView messageView;

    /**
     * Bound both ways to getLastName.
     */
    public final TextInputEditText thirdInput;

    /**
     * Bound both ways to getPhoneNumber.
     */
    public final TextInputEditText fourthInput;

    /**
     * Bound both ways to getPassword.
     */
    public final TextInputEditText fifthInput;

    /**
     * The subclass clears its error and sets its password visibility toggle.
     */
    public final DrawableStateTextInputLayout thirdLayout;

    public final TextView statusView;

    /**
     * View model driving the form; set through the subclass setter, may be null, and the bindings
     * then fall back to empty values.
     */
    protected RegistrationViewModel mViewModel;

    /**
     * setVariable with variable id 24 also reaches this.
     */
    public abstract void setViewModel(RegistrationViewModel viewModel);

    /**
     * Argument order must match the order the subclass passes views from its bindings array.
     */
    protected ActivityRegisterAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, TextInputEditText firstInput, DrawableStateTextInputLayout firstLayout, TextInputEditText secondInput, DrawableStateTextInputLayout secondLayout, TextView messageView, TextInputEditText thirdInput, TextInputEditText fourthInput, TextInputEditText fifthInput, DrawableStateTextInputLayout thirdLayout, TextView statusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.firstInput = firstInput;
        this.firstLayout = firstLayout;
        this.secondInput = secondInput;
        this.secondLayout = secondLayout;
        this.messageView = messageView;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.thirdLayout = thirdLayout;
        this.statusView = statusView;
    }
}
