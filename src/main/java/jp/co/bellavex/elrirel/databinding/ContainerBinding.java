/*
 * Abstract data-binding base for a layout holding a single FragmentContainerView. It keeps that
 * view in a public final field and a protected booking-type view model, and leaves the view model
 * setter to a subclass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.co.bellavex.elrirel.activity.orderdetail2.BookingTypeViewModel;

public abstract class ContainerBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FragmentContainerView fragmentContainer;
    protected BookingTypeViewModel viewModel;

    protected ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FragmentContainerView fragmentContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }
    /**
     * Implementations are expected to store the given view model, which may be null, in the
     * protected viewModel field.
     */
    public abstract void setViewModel(@Nullable BookingTypeViewModel ViewModel);
}
