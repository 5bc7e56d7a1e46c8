/*
 * A map fragment that asks for its GoogleMap asynchronously from onCreate. When the map is ready
 * it applies the style loaded from the context, then hands the map and a Koin-resolved dependency
 * to MapViewModel for setup.
 */
package jp.co.bellavex.elrirel.activity.v4.order.processing.map

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.SupportMapFragment
import jp.co.bellavex.elrirel.extensions.loadMapStyle
import org.koin.android.ext.android.get

class OrderProcessingMapFragment : SupportMapFragment() {
    /**
     * Taken from the activity's ViewModelProvider, so this fragment shares one MapViewModel with
     * its host activity.
     */
    private val viewModel: MapViewModel by lazy {
        return@lazy ViewModelProvider(requireActivity()).get(MapViewModel::class.java)
    }

    private fun initMap() {
        getMapAsync { onMapReady(it) }
    }

    private fun onMapReady(googleMap: GoogleMap) {
        val context = requireContext()
        googleMap.setMapStyle(context.loadMapStyle())
        viewModel.setUpMap(googleMap, get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMap()
    }
}
