package jp.co.bellavex.elrirel.activity.v4.order.processing.map

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.m4b.maps.CameraUpdateFactory
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.model.BitmapDescriptorFactory
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.LatLngBounds
import com.google.android.m4b.maps.model.Marker
import com.google.android.m4b.maps.model.MarkerOptions
import jp.co.bellavex.elrirel.R

/**
 * The dispatch wait's map, shared by its activity and OrderProcessingMapFragment: the pickup and
 * destination pins and the camera on them. mapReady fires once the fragment has handed the map over.
 */
class MapViewModel : ViewModel() {
    private var map: GoogleMap? = null
    private var paddingPx = 0
    private var pickup: Marker? = null
    private var destination: Marker? = null
    private val ready = MutableLiveData<Unit>()

    val mapReady: LiveData<Unit> get() = ready

    fun setUpMap(googleMap: GoogleMap, context: Context) {
        map = googleMap
        paddingPx = (FIT_PADDING_DP * context.resources.displayMetrics.density).toInt()
        ready.value = Unit
    }

    fun setPickup(position: LatLng) {
        pickup?.remove()
        pickup = map?.addMarker(MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pickup)))
    }

    fun setDestination(position: LatLng) {
        destination?.remove()
        destination = map?.addMarker(MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.dropoff_settingup)))
    }

    /** Fits the points into a view of width x height pixels (the map may not be laid out yet), with a padding. */
    fun fitBounds(points: List<LatLng>, width: Int, height: Int) {
        val bounds = LatLngBounds.builder().apply { points.forEach { include(it) } }.build()
        map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, paddingPx))
    }

    fun moveCamera(position: LatLng) {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(position, DEFAULT_ZOOM))
    }

    private companion object {
        const val FIT_PADDING_DP = 48
        const val DEFAULT_ZOOM = 16f
    }
}
