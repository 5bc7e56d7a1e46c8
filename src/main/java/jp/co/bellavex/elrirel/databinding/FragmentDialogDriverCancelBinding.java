/*
 * Declares the abstract binding for the driver cancel dialog. It holds the DriverCancelViewModel
 * that subclasses read while binding and on clicks, and passes the binding component, root and
 * observed-field count straight to ViewDataBinding.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.fragment.dialog.driver_cancel.DriverCancelViewModel;

/**
 * Base binding whose subclasses must store the DriverCancelViewModel in mViewModel and schedule a
 * rebind.
 */
public abstract class FragmentDialogDriverCancelBinding extends ViewDataBinding {

    protected DriverCancelViewModel mViewModel;

    protected FragmentDialogDriverCancelBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(DriverCancelViewModel viewModel);

}
