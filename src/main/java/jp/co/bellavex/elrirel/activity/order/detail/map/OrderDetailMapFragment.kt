/*
 * Hosts the order-detail map and connects it to the OrderDetailViewModel shared across the
 * activity. When the map becomes available, the fragment applies the style, wraps the map in a
 * MapController and MapOverlayAdapter, hands that to the view model, and starts forwarding the
 * shared size's height as the bottom map padding. Separately, once the fragment's view has been
 * laid out, it tells the view model the layout is ready. The view model waits for the arguments,
 * the padding and the layout before it draws.
 */
package jp.co.bellavex.elrirel.activity.order.detail.map

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.core.view.ViewCompat
import com.google.android.m4b.maps.SupportMapFragment
import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayViewModel
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionChecker
import jp.co.bellavex.elrirel.extensions.loadMapStyle
import jp.co.bellavex.elrirel.fragment.map.v4.MapController
import jp.co.bellavex.elrirel.maps.MapOverlayAdapter
import jp.co.bellavex.elrirel.viewmodel.SizeViewModel
import org.koin.android.ext.android.get

@Keep
class OrderDetailMapFragment : SupportMapFragment() {
    /**
     * View models are resolved lazily in the activity scope, so this fragment and its sibling
     * fragments get the same instance; NONE skips synchronization on first access.
     */
    private val viewModelDelegate: Lazy<OrderDetailViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        DetailViewModelSupplier(this, null, null).invoke()
    }

    private val overlayViewModelDelegate: Lazy<OverlayViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        OverlayViewModelSupplier(this, null, null).invoke()
    }

    private val sizeViewModelDelegate: Lazy<SizeViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        SizeViewModelSupplier(this, null, null).invoke()
    }

    private val overlayViewModel: OverlayViewModel by overlayViewModelDelegate

    private val sizeViewModel: SizeViewModel by sizeViewModelDelegate

    private val viewModel: OrderDetailViewModel by viewModelDelegate

    private fun observePadding() {
        // The subscription is tied to the view's lifecycle; a null size is skipped, otherwise its
        // height becomes the map's bottom padding.
        sizeViewModel.size.observe(viewLifecycleOwner) { size ->
            size?.let { viewModel.setMapPadding(it.height) }
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            state
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map arrives asynchronously, so attachMap runs only once it exists. observePadding
        // must come after attachMap, because each padding value makes the view model call into the
        // attached map.
        getMapAsync { map ->
            map.setMapStyle(requireContext().loadMapStyle())
            val permissionHelper: LocationPermissionChecker = get()
            val mapController = MapController(map, permissionHelper)
            viewModel.attachMap(MapOverlayAdapter(mapController, requireContext()))
            observePadding()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Report the layout as ready now if the view is already laid out, otherwise after its next layout pass
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            viewModel.markLayoutReady()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // The listener removes itself, so only the first layout pass reports
                    // readiness.
                    view.removeOnLayoutChangeListener(this)
                    viewModel.markLayoutReady()
                }
            })
        }
        observeViewModel()
    }
}
