/*
 * Declares the dropoff display dialog's card container and its DropoffDisplayViewModel for a
 * concrete binding, which supplies the view through the constructor and implements setViewModel.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.order.orderresult.DropoffDisplayViewModel;

/**
 * Base class for a selector item with a single container, bound to a DropoffDisplayViewModel.
 */
public abstract class ActivityDropoffDisplayBinding extends ViewDataBinding {

    /**
     * Written by the Impl's setViewModel and read in its executeBindings; null until then.
     */
    protected DropoffDisplayViewModel viewModel;

    public final LinearLayout layoutDropoffCard;

    protected ActivityDropoffDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout layoutDropoffCard
    ) {
        super(_bindingComponent, _root, _localFieldCount);


        this.layoutDropoffCard = layoutDropoffCard;
    }


    public abstract void setViewModel(@Nullable DropoffDisplayViewModel view_model);

}
