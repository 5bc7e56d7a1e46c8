/*
 * Holds the views of a confirm layout, one of which is a nested binding for an included layout,
 * together with the ConfirmViewModel variable. The constructor only stores the references it is
 * handed, and storing the view model is left to subclasses through setViewModel.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the confirm panel; headerView may be absent in some layout variants.
 */
public abstract class DetailedStatementBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.view.View footerView;
    @Nullable
    public final android.view.View headerView;
    @NonNull
    public final jp.co.bellavex.elrirel.databinding.LayoutDetailedStatementBinding summaryView;
    @NonNull
    public final android.widget.TextView footerText;
    // variables
    protected jp.co.bellavex.elrirel.activity.bookingchange.confirm.ConfirmViewModel viewModel;

    /**
     * summaryView is itself a binding for an included layout, not a plain view.
     */
    protected DetailedStatementBinding(@Nullable Object data, @NonNull View root, int localFieldCount
        , @Nullable android.view.View headerView, @NonNull jp.co.bellavex.elrirel.databinding.LayoutDetailedStatementBinding summaryView, @NonNull android.view.View footerView, @NonNull android.widget.TextView footerText) {
        // localFieldCount is passed straight to ViewDataBinding and fixes how many observable
        // slots a subclass may register.
        super(data, root, localFieldCount);
        this.headerView = headerView;
        this.summaryView = summaryView;
        this.footerView = footerView;
        this.footerText = footerText;
    }

    /**
     * The parameter is nullable, so implementations must accept the view model being cleared.
     */
    public abstract void setViewModel(@Nullable jp.co.bellavex.elrirel.activity.bookingchange.confirm.ConfirmViewModel viewModel);


}
