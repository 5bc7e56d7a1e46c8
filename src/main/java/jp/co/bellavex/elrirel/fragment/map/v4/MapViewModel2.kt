/*
 * Holds map state for a fragment and drives a MapController once a GoogleMap is attached. Target
 * positions reach the camera through locationBounds: fitToLocations posts bounds, and
 * observeMapState combines them with the map-ready signal and a padding stream before padding and
 * moving the camera. The last device location loads on an IO thread into currentLocation, and
 * onCleared disposes every Rx subscription.
 */
package jp.co.bellavex.elrirel.fragment.map.v4

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.toPublisher
import androidx.lifecycle.MutableLiveData

import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.LatLngBounds

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.reactivestreams.Publisher

import timber.log.Timber

import app.wallet.api.WalletLoader
import jp.co.bellavex.elrirel.activity.binding.LiveVisibilityBinder
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionChecker
import jp.co.bellavex.elrirel.ui.MapUtils

class MapViewModel2(
    private val fetchLastMyLocationUseCase: WalletLoader,
    private val mapSettings: LocationPermissionChecker
) : ViewModel() {

    companion object

    /**
     * Assigned only in attachMap; setMapTopPadding, updateMarker or moveCamera with non-null
     * bounds throw if called before that.
     */
    private lateinit var mapModel: MapController
    private val disposables by lazy { CompositeDisposable() }

    private val _currentLocation = MutableLiveData<LatLng>()
    val currentLocation: LiveData<LatLng>
        get() = _currentLocation

    private val _mapInitialized = MutableLiveData<Unit>()
    val mapInitialized: LiveData<Unit>
        get() = _mapInitialized

    /**
     * Last bounds posted by fitToLocations; read by both observeMapState and fitSavedBounds.
     */
    private val locationBounds = MutableLiveData<LatLngBounds>()

    var pickupLatLng: LatLng? = null
        private set
    var dropoffLatLng: LatLng? = null
        private set

    fun fetchLastLocation() {
        // Any load error posts null, so currentLocation observers must accept null; postValue is
        // needed because the result arrives on an IO thread.
        fetchLastMyLocationUseCase.load()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { _currentLocation.postValue(null) },
                onSuccess = { _currentLocation.postValue(LatLng(it.latitude, it.longitude)) }
            )
            .addTo(disposables)
    }

    fun moveCamera(bounds: LatLngBounds?, animated: Boolean = false) {
        bounds?.let {
            // Bounds built from one point have equal corners, e.g. fitToLocations(pickup) alone,
            // so the camera centers on that point instead of fitting a box.
            if (it.southwest == it.northeast) {
                moveCameraToLocation(it.northeast, animated)
            } else {
                fitBounds(it, animated)
            }
        }
    }
    fun fitSavedBounds() {
        // Reads the current value, so bounds posted but not yet delivered are not seen; nothing
        // happens when no bounds exist.
        val bounds = locationBounds.value
        bounds?.let {
            moveCamera(it, animated = true)
        }
    }

    fun setPickupLocation(latitude: Double, longitude: Double) {
        pickupLatLng = LatLng(latitude, longitude)
    }

    fun setMapTopPadding(topPadding: Int) {
        mapModel.setMapPadding(0, topPadding, 0, 0)
    }

    fun setDropoffLocation(latitude: Double, longitude: Double) {
        dropoffLatLng = LatLng(latitude, longitude)
    }

    fun observeMapState(owner: LifecycleOwner, publisherMapTopPadding: Publisher<Int>) {
        // combineLatest emits nothing until the map is initialized, bounds exist and a padding has
        // arrived, then re-emits on any new value, so each later bounds or padding change pads and
        // moves the camera again; each call adds another subscription.
        Flowables
            .combineLatest(
                Flowable.fromPublisher(_mapInitialized.toPublisher(owner)),
                Flowable.fromPublisher(locationBounds.toPublisher(owner)),
                Flowable.fromPublisher(publisherMapTopPadding)
            )
            .subscribeBy(
                onError = Timber::w,
                onNext = { (_, bounds: LatLngBounds, topPaddingMapCenterPoint: Int) ->
                    //set top padding to make center point of map in the middle above bottom sheet
                    setMapTopPadding(topPaddingMapCenterPoint)
                    //zoom to bounds
                    moveCamera(bounds, animated = false)
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }


    fun updateMarker(iconRes: Int, latLng: LatLng) {
        mapModel.addResourceMarker(iconRes, latLng)
    }

    fun attachMap(map: GoogleMap, fitButtonBinding: LiveVisibilityBinder) {
        mapModel = MapController(map, mapSettings)
        // Both observers check the controller's idle state, not the event value: a move event
        // shows the fit button only if isCameraIdle is true, an idle event hides it only if false.
        mapModel.cameraMoveEvents.observeForever {
            if (mapModel.isCameraIdle()) {
                fitButtonBinding.liveVisibility.value = true
            }
        }
        mapModel.cameraIdleEvents.observeForever {
            if (mapModel.isCameraIdle().not()) {
                fitButtonBinding.liveVisibility.value = false
            }
        }

        // Initializing before the ready signal keeps observeMapState from moving an uninitialized
        // controller.
        mapModel.initialize()
        _mapInitialized.postValue(Unit)
    }

    private fun fitBounds(bounds: LatLngBounds, animated: Boolean) {
        // Keeps a 100 dp margin, converted to pixels, between the fitted points and the map edges.
        val padding = MapUtils.dpToPx(100f).toInt()
        if (animated) {
            mapModel.animateToBounds(bounds, padding)
        } else {
            mapModel.moveToBounds(bounds, padding)
        }
    }

    private fun moveCameraToLocation(location: LatLng, animated: Boolean) {
        if (animated) {
            mapModel.animateToLocation(location)
        } else {
            mapModel.moveToLocation(location)
        }
    }

    fun fitToLocations(first: LatLng?, second: LatLng? = null) {
        val bounds = buildBounds(first, second)
        bounds?.let {
            locationBounds.postValue(it)
        }
    }

    private fun buildBounds(first: LatLng?, second: LatLng?): LatLngBounds? {
        // With both points null there is nothing to include, so null is returned and
        // fitToLocations posts nothing.
        return if (first == null && second == null) {
            null
        } else {
            LatLngBounds.builder()
                .apply {
                    first?.let { include(it) }
                    second?.let { include(it) }
                }.build()
        }
    }

}
