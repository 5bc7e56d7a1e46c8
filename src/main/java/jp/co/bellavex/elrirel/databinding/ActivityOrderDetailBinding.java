/*
 * Declares the four view references for the order detail layout as public final fields, which a
 * subclass fills once through the protected constructor. It holds no variables and no binding
 * logic. The subclass supplies dirty-flag handling and executeBindings.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding exposing the map, overlay, order-detail host and error dialog container.
 */
public abstract class ActivityOrderDetailBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.fragment.app.FragmentContainerView NavHostFragmentOrderDetailBottom;
    @NonNull
    public final androidx.fragment.app.FragmentContainerView mapFragment;
    @NonNull
    public final androidx.fragment.app.FragmentContainerView mapOverlay;
    @NonNull
    public final android.widget.FrameLayout orderDetailErrorDialogContainer;

    /**
     * Argument order differs from field order; the subclass passes bindings 1, 3, 2, 4 to match
     * it.
     */
    protected ActivityOrderDetailBinding(@Nullable Object data, @NonNull View root, int localFieldCount
        , @NonNull androidx.fragment.app.FragmentContainerView mapFragment, @NonNull androidx.fragment.app.FragmentContainerView mapOverlay, @NonNull androidx.fragment.app.FragmentContainerView NavHostFragmentOrderDetailBottom, @NonNull android.widget.FrameLayout orderDetailErrorDialogContainer) {
        // localFieldCount is how many observable slots the base class allocates.
        // ActivityOrderDetailBindingImpl passes 0.
        super(data, root, localFieldCount);
        this.mapFragment = mapFragment;
        this.mapOverlay = mapOverlay;
        this.NavHostFragmentOrderDetailBottom = NavHostFragmentOrderDetailBottom;
        this.orderDetailErrorDialogContainer = orderDetailErrorDialogContainer;
    }


}
