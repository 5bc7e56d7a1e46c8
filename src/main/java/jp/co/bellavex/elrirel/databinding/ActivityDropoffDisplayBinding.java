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

    protected DropoffDisplayViewModel viewModel;

    public final LinearLayout itemContainer;

    protected ActivityDropoffDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout itemContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);


        this.itemContainer = itemContainer;
    }


    public abstract void setViewModel(@Nullable DropoffDisplayViewModel view_model);

}
