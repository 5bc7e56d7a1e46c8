package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.progress.ProgressViewModel;

/**
 * Base binding holding one button and the ProgressViewModel it reports clicks to.
 */
public abstract class FragmentOnlinePaymentBinding extends ViewDataBinding {
    public final Button button;

    protected ProgressViewModel mViewModel;

    protected FragmentOnlinePaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }

    public abstract void setViewModel(ProgressViewModel viewModel);
}
