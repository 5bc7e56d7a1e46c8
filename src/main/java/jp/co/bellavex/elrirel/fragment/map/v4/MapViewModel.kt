package jp.co.bellavex.elrirel.fragment.map.v4

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.shared.base.domain.usecase.location.GetLastKnownLocation
import app.model.CarId
import app.model.Coordinates
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.Polygon
import f.b.z.g
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionChecker
import jp.co.bellavex.elrirel.helper.EmptyCarTracker
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * The controller and navigator are lateinit, so any move or navigation call made before init
 * throws.
 */
class MapViewModel(
    private val permissionChecker: LocationPermissionChecker,
    private val fetchLastMyLocationUseCase: GetLastKnownLocation
) : ViewModel() {

    private lateinit var model: MapController
    private var mapSettingsManager: EmptyCarTracker? = null
    /**
     * Always null, so getLocationHolder returns null.
     */
    private val locationHolder: MapLocationHolder? = null
    private lateinit var navigator: MapNavigator
    private val savedZoom = MutableLiveData<Float>()

    private val cameraMoveStates = MutableLiveData<CameraMoveState>()

    fun getCameraMoveStates(): LiveData<CameraMoveState> = cameraMoveStates

    private val readyEvents = MutableLiveData<Unit>()

    fun getLocationHolder(): MapLocationHolder? = locationHolder

    fun getReadyEvents(): LiveData<Unit> = readyEvents

    private val disposables: f.b.t.a by lazy { f.b.t.a() }

    private val locationFetched = MutableLiveData<Unit>()

    private val cameraReady = MutableLiveData<Boolean>()


    /**
     * Keyed by car id, so each car shows at most one forbidden-area polygon.
     */
    private val showingForbiddenAreas = HashMap<CarId, Polygon>()

    // Move methods
    fun moveToLocation(location: LatLng) {
        model.moveToLocation(location)
    }

    /**
     * Unlike animateToLocationWith, this also zooms to the near level.
     */
    fun animateToLocation(location: LatLng, callback: (() -> Unit)? = null) {
        model.animateToLocationZoom(location, callback)
    }

    fun animateToLocationWith(location: LatLng, callback: (() -> Unit)?) {
        model.animateToLocation(location, callback)
    }

    @SuppressLint("CheckResult")
    fun animateToLastLocation(callback: (() -> Unit)? = null) {
        // Loads on a background scheduler and delivers on the main thread; errors are only logged.
        fetchLastMyLocationUseCase.load()
            .y(f.b.a0.a.b())
            .r(f.b.s.c.a.a())
            .g(l.a.a::j) {
                animateToLocationWith(LatLng(it.latitude, it.longitude), callback)
            }
    }

    @SuppressLint("CheckResult")
    fun moveToLastLocation() {
        fetchLastMyLocationUseCase.load()
            .y(f.b.a0.a.b())
            .r(f.b.s.c.a.a())
            .f {
                // Signals that the fetch finished whether or not a location was found, so
                // observers are not left waiting.
                locationFetched.value = Unit
            }
            .g(l.a.a::j) {
                moveToLocation(LatLng(it.latitude, it.longitude))
            }
    }

    fun enableMyLocation() {
        model.enableMyLocation()
    }

    fun navigateAway() {
        navigator.navigate()
    }

    fun restoreState(bundle: Bundle) {
        if (bundle.getSerializable(KEY_LAST_LOCATION) as Coordinates? != null) {
            getLocationHolder()
            // The location holder is never set, so a saved location always fails here.
            throw NullPointerException()
        }
        with(bundle) {
            // Restores the zoom only when it was saved; getFloat would return 0 for a missing key.
            if (containsKey(KEY_LAST_ZOOMS)) {
                savedZoom.value = getFloat(KEY_LAST_ZOOMS)
            }
        }
    }

    fun saveState(bundle: Bundle) {
        throw NullPointerException()
    }

    fun bindHelper() {
        mapSettingsManager?.apply {
            configSettings(model.getMap())
            getLocationHolder()
            // The location holder is never set, so binding always fails here.
            throw NullPointerException()
        }
    }

    fun animateToDefaultZoom(callback: () -> Unit) {
        model.animateToDefaultZoom(callback)
    }

    fun reset() {
        throw NullPointerException()
    }


    fun clearForbiddenAreas() {
        // Removes every polygon from the map before clearing the map entries, so no drawn polygon
        // is left untracked.
        showingForbiddenAreas.let { map ->
            map.values.forEach { it.remove() }.also {
                map.clear()
            }
        }
    }

    fun releaseHelper() {
        mapSettingsManager?.apply {
            stopMonitoring()
        }
    }

    fun init(
        navigator: MapNavigator,
        map: GoogleMap,
        settingsManager: EmptyCarTracker?,
        api23: Boolean
    ) {
        model = MapController(map, permissionChecker)
        // Initialization always fails once the controller has been created.
        throw NullPointerException()
    }

    private fun onReadyTimeout(unit: Long?) {
        // Fired once after the one-second timer; cameraReady becomes true even if the zoom
        // animation is cancelled.
        model.animateToAdjustZoom {
            cameraReady.value = true
        }
    }

    @SuppressLint("CheckResult")
    fun startReadyTimer() {
        // The subscription is not added to disposables, so clearing the view model does not stop
        // it.
        f.b.j.L(1L, TimeUnit.SECONDS)
            .z(f.b.s.c.a.a())
            .E(::onReadyTimeout)
    }

    override fun onCleared() {
        mapSettingsManager?.stopMonitoring()
        // Disposes only what was added to the composite.
        disposables.d()
        super.onCleared()
    }

    companion object {
        private const val KEY_LAST_ZOOMS = "key_last_zoom"
        private const val KEY_LAST_LOCATION = "key_last_location"
    }

    enum class CameraMoveState { MOVE, IDLE }
}
