/*
 * Fixes the view fields and the model reference used by ActivityV4ChangePasswordBindingImpl. That
 * class maps the layout and hands the views over in constructor order, and setViewModel is the
 * only way the model gets in. Every view field is public and final, so callers can reach the views
 * directly, but none can be swapped after construction.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.viewmodel.password.PasswordViewModel;

/**
 * Base binding for the password change screen: three password fields and a visibility toggle for
 * each.
 */
public abstract class ActivityV4ChangePasswordBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor and never replaced for the life of the binding.
     */
    public final EditText currentPassword;
    public final CheckBox currentPasswordToggle;
    public final EditText newPassword;
    public final EditText newPasswordConfirm;
    public final CheckBox newPasswordConfirmToggle;
    public final CheckBox newPasswordToggle;

    /**
     * Set through the concrete binding. It may be null, in which case text changes are dropped.
     */
    protected PasswordViewModel mViewModel;

    /**
     * The parameter order must match the order in which the concrete binding passes the bindings
     * array entries.
     */
    protected ActivityV4ChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText currentPassword, CheckBox currentPasswordToggle, EditText newPassword,
        EditText newPasswordConfirm, CheckBox newPasswordConfirmToggle,
        CheckBox newPasswordToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentPassword = currentPassword;
        this.currentPasswordToggle = currentPasswordToggle;
        this.newPassword = newPassword;
        this.newPasswordConfirm = newPasswordConfirm;
        this.newPasswordConfirmToggle = newPasswordConfirmToggle;
        this.newPasswordToggle = newPasswordToggle;
    }

    /**
     * The implementation stores the model, marks it dirty and posts a rebind that reads both
     * status LiveData again.
     */
    public abstract void setViewModel(PasswordViewModel viewModel);
}
