/*
 * Abstract binding for a layout with an action button and a progress bar, both exposed as public
 * fields, plus protected LoadState and LoadingViewModel variables for a subclass to bind.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.request.loading.LoadingViewModel;
import app.loading.LoadState;

public abstract class ProgressActionBinding extends ViewDataBinding {
    public final Button actionButton;

    public final ProgressBar progressBar;

    protected LoadState requestHandler;

    protected LoadingViewModel viewModel;

    protected ProgressActionBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.progressBar = progressBar;
    }
}
