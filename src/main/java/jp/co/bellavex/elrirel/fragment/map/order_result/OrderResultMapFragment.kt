/*
 * Shows the map for an order result inside a custom layout that adds a fit button, and makes the
 * map view 58% of the full display height. The map view from the superclass becomes the root that
 * the layout is inflated into. Once getMapAsync delivers the map, setupMap styles it and hands the
 * map, a visibility binding for the fit button, the injected marker factory and the tracker to an
 * activity-scoped view model. It also registers that view model on the lifecycle and sends
 * fit-button taps to it.
 */
package jp.co.bellavex.elrirel.fragment.map.order_result

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import app.tracking.api.MovingCarTracker
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.SupportMapFragment
import io.karte.android.visualtracking.b.c_2
import com.jakewharton.rxbinding2.view.RxView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.binding.LiveVisibilityBinder
import jp.co.bellavex.elrirel.extensions.loadMapStyle
import jp.co.bellavex.elrirel.helper.CarMarkerFactory
import org.koin.android.ext.android.inject

class OrderResultMapFragment : SupportMapFragment() {

    /**
     * Scoped to the activity rather than the fragment, so other code in the same activity gets
     * this same instance and can feed it order locations and a route.
     */
    val viewModel: OrderResultMapViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            OrderResultMapViewModel::class.java
        )
    }

    private val carMarkerFactory by inject<CarMarkerFactory>()
    private val fetchMovingStatusUseCase by inject<MovingCarTracker>()

    /**
     * Uses the height of the whole display, not of the container: on a 2000 px tall screen, 0.58
     * gives 1160 px, truncated toward zero.
     */
    private fun Float.fractionOfScreenHeight(): Int {
        return (Resources.getSystem().displayMetrics.heightPixels * this).toInt()
    }

    /**
     * Runs only from the getMapAsync callback, after onViewCreated, so the inflated fit button can
     * be found; fitButtonBinding uses requireView and throws if the view is already gone.
     */
    private fun GoogleMap.setupMap() {
        setMapStyle(requireContext().loadMapStyle())
        viewModel.initialize(
            this,
            fitButtonBinding(),
            carMarkerFactory,
            fetchMovingStatusUseCase
        )
        lifecycle.addObserver(viewModel)
        (view?.findViewById<View>(R.id.fit_button) as ImageButton).setOnClickListener {
            c_2.b(arrayOf<Any?>(this@OrderResultMapFragment, it))
            // A tap reframes the camera, with animation, around pickup, drop-off and the tracked
            // cars.
            viewModel.refreshCameraBounds()
        }
    }

    // Drives the fit button's visibility from the view model.
    private fun fitButtonBinding(): LiveVisibilityBinder {
        return LiveVisibilityBinder(RxView.visibility(requireView().findViewById<View>(R.id.fit_button)))
    }

    override fun onCreateView(
        layoutInflator: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // inflate with a non-null root attaches the layout to the superclass's map view and
        // returns that root, so the fragment's view stays the map with the fit button laid over
        // it.
        val initLayout = super.onCreateView(layoutInflator, container, savedInstanceState)
        return layoutInflator.inflate(
            R.layout.fragment_order_result_map,
            initLayout as ViewGroup
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMapAsync { it.setupMap() }
        // If a layout pass has already finished, the height is set at once; otherwise it is set on
        // the first layout change.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            val params = view.layoutParams
            params.height = 0.58f.fractionOfScreenHeight()
            view.layoutParams = params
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
                    oldBottom: Int
                ) {
                    // The listener removes itself first so that the height is set only once;
                    // assigning layoutParams asks for another layout, which would otherwise call
                    // back here again.
                    view.removeOnLayoutChangeListener(this)
                    val params = view.layoutParams
                    params.height = 0.58f.fractionOfScreenHeight()
                    view.layoutParams = params
                }
            })
        }
    }

    companion object
}
