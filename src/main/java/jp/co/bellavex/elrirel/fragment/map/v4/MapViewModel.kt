/*
 * Keeps map screen state across view rebuilds and drives a MapController created in init.
 * restoreState should run before init, so a saved centre and zoom reach initialize. init forwards
 * the controller's move and idle events into cameraMoveStates and stores each idle centre in
 * locationHolder, which saveState writes back. Last-location loads run the WalletLoader on the io
 * scheduler and touch the map on the main thread. EmptyCarTracker, when given, receives the map
 * and each loaded location, and is released on clear.
 */
package jp.co.bellavex.elrirel.fragment.map.v4

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.CarId
import app.model.Coordinates
import app.wallet.api.WalletLoader
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.Polygon
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionChecker
import jp.co.bellavex.elrirel.extensions.toCoordinate
import jp.co.bellavex.elrirel.helper.EmptyCarTracker
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.TimeUnit

class MapViewModel(
    private val permissionChecker: LocationPermissionChecker,
    private val fetchLastMyLocationUseCase: WalletLoader
) : ViewModel() {

    /**
     * Every method that uses model throws UninitializedPropertyAccessException until init has run.
     */
    private lateinit var model: MapController
    private var mapSettingsManager: EmptyCarTracker? = null
    /**
     * Holds the map's centre from the last time the camera stopped.
     */
    private val locationHolder: MapLocationHolder = MapLocationHolder()
    private lateinit var navigator: MapNavigator
    /**
     * Written only by restoreState; read by init and saveState.
     */
    private val savedZoom = MutableLiveData<Float>()

    private val cameraMoveStates = MutableLiveData<CameraMoveState>()

    fun getCameraMoveStates(): LiveData<CameraMoveState> = cameraMoveStates

    private val readyEvents = MutableLiveData<Unit>()

    fun getLocationHolder(): MapLocationHolder? = locationHolder

    fun getReadyEvents(): LiveData<Unit> = readyEvents

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    private val locationFetched = MutableLiveData<Unit>()

    /**
     * Becomes true when the ready timer's zoom animation finishes or is cancelled.
     */
    private val cameraReady = MutableLiveData<Boolean>()


    private val showingForbiddenAreas = HashMap<CarId, Polygon>()

    // Move methods
    fun moveToLocation(location: LatLng) {
        model.moveToLocation(location)
    }

    fun animateToLocation(location: LatLng, callback: (() -> Unit)? = null) {
        // Unlike animateToLocationWith, this also zooms to the near level.
        model.animateToLocationZoom(location, callback)
    }

    fun animateToLocationWith(location: LatLng, callback: (() -> Unit)?) {
        model.animateToLocation(location, callback)
    }

    @SuppressLint("CheckResult")
    fun animateToLastLocation(callback: (() -> Unit)? = null) {
        // A failed load is only logged through Timber::w; the camera does not move and callback
        // never runs.
        fetchLastMyLocationUseCase.load()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(Timber::w) {
                animateToLocationWith(LatLng(it.latitude, it.longitude), callback)
            }
    }

    /**
     * The rider's last location feeds the empty cars; the camera goes there only when [moveCamera].
     */
    @SuppressLint("CheckResult")
    fun moveToLastLocation(moveCamera: Boolean = true) {
        fetchLastMyLocationUseCase.load()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // doFinally runs after success and after error alike, so locationFetched fires
                // even when no location was loaded.
                locationFetched.value = Unit
            }
            .subscribeBy(Timber::w) {
                if (moveCamera) moveToLocation(LatLng(it.latitude, it.longitude))
                // The tracker gets the location whether or not the camera moves.
                mapSettingsManager?.setLocation(it)
            }
    }

    /**
     * The map's centre where the camera last stopped, which screens can follow.
     */
    fun pickupState(): MapLocationHolder = locationHolder

    /**
     * A fixed marker, such as the pickup on the drop-off map.
     */
    fun showMarker(icon: Int, location: LatLng) {
        model.addResourceMarker(icon, location)
    }

    fun enableMyLocation() {
        model.enableMyLocation()
    }

    fun navigateAway() {
        navigator.navigate()
    }

    /**
     * Call before init, because initialize reads the restored location and zoom. With no saved
     * location, the holder keeps its current value.
     */
    fun restoreState(bundle: Bundle) {
        (bundle.getSerializable(KEY_LAST_LOCATION) as Coordinates?)?.let {
            getLocationHolder()?.location = it
        }
        with(bundle) {
            // The key check matters: getFloat returns 0 for a missing key, which would start the
            // map at zoom 0.
            if (containsKey(KEY_LAST_ZOOMS)) {
                savedZoom.value = getFloat(KEY_LAST_ZOOMS)
            }
        }
    }

    fun saveState(bundle: Bundle) {
        // A null location is written as null, and restoreState then skips it. The value is read
        // back with a cast to Coordinates.
        bundle.putSerializable(KEY_LAST_LOCATION, locationHolder.location)
        // Writes a zoom only if restoreState gave savedZoom one.
        savedZoom.value?.let { bundle.putFloat(KEY_LAST_ZOOMS, it) }
    }

    fun bindHelper() {
        mapSettingsManager?.apply {
            setMap(model.getMap())
        }
    }

    fun animateToDefaultZoom(callback: () -> Unit) {
        model.animateToDefaultZoom(callback)
    }

    /**
     * Forgets the last centre: a camera move makes it stale until the camera stops again.
     */
    fun reset() {
        locationHolder.location = null
    }


    fun clearForbiddenAreas() {
        // Removes each polygon from the map first, then empties the table, so no entry is left
        // pointing at a removed polygon.
        showingForbiddenAreas.let { map ->
            map.values.forEach { it.remove() }.also {
                map.clear()
            }
        }
    }

    fun releaseHelper() {
        mapSettingsManager?.apply {
            release()
        }
    }

    fun init(
        navigator: MapNavigator,
        map: GoogleMap,
        settingsManager: EmptyCarTracker?,
        api23: Boolean
    ) {
        // The controller must exist before the observers below attach to its streams and before
        // initialize installs the map listeners.
        model = MapController(map, permissionChecker)
        this.navigator = navigator
        mapSettingsManager = settingsManager
        // Moves are MOVE until the camera stops; the centre where it stops is kept.
        model.cameraMoveEvents.observeForever { cameraMoveStates.value = CameraMoveState.MOVE }
        model.cameraIdleEvents.observeForever {
            // Takes the camera target, not the visible-region centre that MapController puts into
            // its Located state.
            locationHolder.location = map.cameraPosition.target.toCoordinate()
            cameraMoveStates.value = CameraMoveState.IDLE
        }
        // Passes null for anything not restored, so the controller uses its default centre and
        // zoom.
        model.initialize(locationHolder.location, savedZoom.value)
        if (api23) model.enableMyLocation()
        bindHelper()
        // Fires only after the controller, the listeners and the tracker are in place, so
        // observers may call any map method.
        readyEvents.value = Unit
    }

    private fun onReadyTimeout(unit: Long?) {
        // The emitted value is not used; the near-zoom animation runs and its callback sets
        // cameraReady.
        model.animateToAdjustZoom {
            cameraReady.value = true
        }
    }

    @SuppressLint("CheckResult")
    fun startReadyTimer() {
        // Emits once after one second on the timer's own scheduler; observeOn moves onReadyTimeout
        // to the main thread, which the camera animation needs.
        Observable.timer(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onReadyTimeout)
    }

    override fun onCleared() {
        mapSettingsManager?.release()
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private const val KEY_LAST_ZOOMS = "key_last_zoom"
        private const val KEY_LAST_LOCATION = "key_last_location"
    }

    /**
     * MOVE for each camera move step, IDLE when the camera stops.
     */
    enum class CameraMoveState { MOVE, IDLE }
}
