/*
 * Declares the typed view handles for a walkthrough layout, a page indicator and a recycler, which
 * the concrete binding fills from its mapped view array and which callers then use directly.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bellavex.elrirel.view.PageIndicatorView;

/**
 * Holds only views: a page indicator and a recycler. There are no variables, so nothing here
 * triggers a rebind.
 */
public abstract class FragmentWalkThroughBinding extends ViewDataBinding {

    public final PageIndicatorView pageIndicator;
    public final RecyclerView recyclerView;

    /**
     * Each view is assigned once here and never replaced afterward.
     */
    protected FragmentWalkThroughBinding(Object _bindingComponent, View _root, int _localFieldCount
            , PageIndicatorView pageIndicator
            , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageIndicator = pageIndicator;
        this.recyclerView = recyclerView;
    }

}
