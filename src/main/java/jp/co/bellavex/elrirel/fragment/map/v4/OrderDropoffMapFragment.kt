/*
 * Shows a styled map for a drop-off order, with camera and markers following the shared
 * MapViewModel2. In onCreate the map is attached to the view model together with a visibility
 * binder for the fit button. Two observers are also set up there: the current location drives
 * camera fitting, and map initialization drives marker placement. The fit button in the inflated
 * layout asks the view model to refit the saved bounds.
 */
package jp.co.bellavex.elrirel.fragment.map.v4

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.m4b.maps.SupportMapFragment
import com.google.android.m4b.maps.model.LatLngBounds
import com.jakewharton.rxbinding2.view.RxView.visibility
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds
import jp.co.bellavex.elrirel.activity.binding.LiveVisibilityBinder
import jp.co.bellavex.elrirel.extensions.loadMapStyle
import jp.co.bellavex.elrirel.extensions.setOnSafeClickAction
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Dropoff confirmation map; camera fitting and markers are driven by MapViewModel2 once the map is
 * ready. Its host (the drop-off card, the ride ticket) shares the view model and sets the points.
 */
class OrderDropoffMapFragment : SupportMapFragment() {
    private val viewModel: MapViewModel2 by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getMapAsync {
            it.setMapStyle(requireContext().loadMapStyle())

            // fitButton is a getter, so it looks up fit_button in the view as it is at this
            // moment.
            viewModel.attachMap(it, fitButton)
        }

        // ViewModelの監視設定
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(layoutInflater, container, savedInstanceState) as ViewGroup
        // Inflating with the map's root as parent attaches the order layout into it and returns
        // that root, so the map and its overlay share one container.
        return inflater.inflate(R.layout.fragment_v4_order_dropoff_map, root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.view?.findViewById<View>(ResourceIds.fit_button) as View).setOnSafeClickAction {
            // Tapping refits the camera to the bounds the view model saved.
            viewModel.fitSavedBounds()
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            // 現在地の監視設定をする
            currentLocation.observe(this@OrderDropoffMapFragment) {
                // Fits when at least one of pickup or current location is known, e.g. no pickup
                // but a location fix gives fitToLocations(null, location). Only when both are null
                // does the camera fall back to a zero-size bounds around the drop-off point, or to
                // null when that is missing too.
                if (pickupLatLng != null || it != null) {
                    fitToLocations(pickupLatLng, it)
                } else {
                    // 位置情報が無い且つピックアップ場所も無い場合
                    moveCamera(dropoffLatLng?.let { LatLngBounds(it, it) })
                }
            }

            // 地図の初期化完了を監視する
            mapInitialized.observe(this@OrderDropoffMapFragment) {
                // Copied to a local so the null check smart-casts. Without a pickup, the drop-off
                // point gets a pin only when location permission is missing; with permission and
                // no pickup, no marker is placed here.
                val pickup = pickupLatLng
                if (pickup != null) {
                    // 乗車位置がある場合はピンを設置
                    updateMarker(R.drawable.dropoff, pickup)
                } else if (!hasLocationPermission()) {
                    // 乗車位置が無く位置情報権限も無い場合は降車位置にピンを設置
                    val dropoff = dropoffLatLng
                    if (dropoff != null) {
                        updateMarker(R.drawable.pickup, dropoff)
                    }
                }
            }

            fetchLastLocation()
        }
    }

    /**
     * Checks fine location only, so coarse location alone counts as no permission.
     */
    private fun hasLocationPermission(): Boolean {
        val granted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        return granted == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Rebuilt on every read from the view's current fit_button, wrapping RxBinding's visibility
     * consumer in a LiveVisibilityBinder.
     */
    private val fitButton: LiveVisibilityBinder
    get() = LiveVisibilityBinder(visibility(view?.findViewById<View>(ResourceIds.fit_button) as View))
}
