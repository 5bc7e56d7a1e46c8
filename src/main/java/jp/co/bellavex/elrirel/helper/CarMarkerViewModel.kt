/*
 * Keeps map markers in step with the moving cars tracked for an order, and reports each add, move,
 * removal and clear through LiveData. Status values sent through sendStatus reach an observer that
 * initialize sets up: Start opens a tracking subscription and MovingCarIdle cancels it. Each
 * CarLocations batch arrives on the main thread and adds or moves markers keyed by radio number. A
 * loading state, an error or a CarLocationsNone status ends the subscription and removes every
 * marker; only CarLocationsNone also fires the cleared event.
 */
package jp.co.bellavex.elrirel.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.RemoteConfigHelper
import app.order.model.V4CarLocation as CarLocation
import app.order.model.CarLocationState as MovingStatus
import app.order.model.MovingCarTrackerStatus
import app.tracking.api.MovingCarTracker
import app.util2.CompassDirection
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.Marker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import jp.co.bellavex.elrirel.fragment.map.v4.MapController
import org.threeten.bp.OffsetDateTime
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

class CarMarkerViewModel {

    private lateinit var carMarkerFactory: CarMarkerFactory

    /**
     * Current tracking subscription, or null when none is running.
     */
    private var movingStatusJob: Disposable? = null

    private lateinit var fetchMovingStatusUseCase: MovingCarTracker
    private lateinit var model: MapController

    private val markerUpdates = MutableLiveData<CarLocation>()
    private val markerMoves = MutableLiveData<CarLocation>()
    private val removedMarkerIds = MutableLiveData<String>()
    private val clearedEvent = MutableLiveData<Unit>()

    /**
     * Maps each radio number to that car's map marker; addMarker and removeMarker change the map
     * and this table together.
     */
    private val hashMapMarker = ConcurrentHashMap<String, Marker>()

    /**
     * Minutes added to the arrival time to bound tracking, read once at construction; an arrival
     * of 10:00 with 15 gives a limit of 10:15.
     */
    private val startTime = RemoteConfigHelper.getMovingCarEndTimeMinutes()

    private val statusEvents = MutableLiveData<MovingCarTrackerStatus>()

    val clearedEvents: LiveData<Unit> get() = clearedEvent

    val markerUpdated: LiveData<CarLocation> get() = markerUpdates

    val markersMoved: LiveData<CarLocation> get() = markerMoves

    val markersRemoved: LiveData<String> get() = removedMarkerIds

    private fun cancelFetch() {
        movingStatusJob?.dispose()
        movingStatusJob = null
        removeAllMarkers()
    }

    private fun removeAllMarkers() {
        // The key view of ConcurrentHashMap lets removeMarker delete entries while this loop walks
        // them.
        hashMapMarker.keys.forEach { removeMarker(it) }
    }

    private fun addMarker(carLocation: CarLocation) {
        markerUpdates.value = carLocation
        val markerOptions = carMarkerFactory.createMarkerOptions(carLocation)
        hashMapMarker[carLocation.radioNumber] = model.addMarker(markerOptions)
    }

    private fun resetAll() {
        cancelFetch()
        clearedEvent.value = Unit
    }

    private fun stopFetching() {
        cancelFetch()
    }

    private fun updateMarkers(carLocations: List<CarLocation>) {
        carLocations.forEach {
            // A known car moves in place and a new car gets a marker; a car missing from a later
            // batch keeps its marker until the stream ends.
            if (hashMapMarker.containsKey(it.radioNumber)) {
                hashMapMarker[it.radioNumber]?.let { marker ->
                    updateMarker(marker, it)
                }
            } else {
                addMarker(it)
            }
        }
    }

    private fun updateMarker(marker: Marker, carLocation: CarLocation) {
        markerMoves.value = carLocation
        // Turns the icon to the car's compass heading.
        marker.rotation = CompassDirection.toDegrees(carLocation.direction).toFloat()
        marker.position = LatLng(carLocation.latitude, carLocation.longitude)
    }

    private fun onNext(status: MovingStatus) {
        // Loading disposes the subscription, so later batches are ignored until the next Start.
        when (status) {
            is MovingStatus.CarLocations -> updateMarkers(status.carLocations)
            is MovingStatus.CarLocationsNone -> resetAll()
            is MovingStatus.CarLocationsLoading -> stopFetching()
        }
    }

    private fun removeMarker(radioNumber: String) {
        removedMarkerIds.value = radioNumber

        synchronized(hashMapMarker) {
            hashMapMarker[radioNumber]?.remove()
            hashMapMarker.remove(radioNumber)
        }
    }

    private fun startFetching(orderId: String, arrivalTime: OffsetDateTime, width: Int, height: Int) {
        // Disposing first leaves at most one stream alive and clears markers left from an earlier
        // run.
        cancelFetch()
        val limitTime = arrivalTime.plusMinutes(startTime)
        // The handlers set LiveData values and touch markers, so results are moved to the main
        // thread; an error is logged and ends tracking.
        movingStatusJob = fetchMovingStatusUseCase.trackMovingCar(orderId, limitTime, width, height)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e(it)
                            stopFetching()
                        },
                        onNext = { onNext(it) }
                )
    }

    fun initialize(
            carMarkerFactory: CarMarkerFactory,
            fetchMovingStatusUseCase: MovingCarTracker,
            model: MapController,
            width: Int,
            height: Int
    ) {
        this.carMarkerFactory = carMarkerFactory
        this.fetchMovingStatusUseCase = fetchMovingStatusUseCase
        this.model = model

        // width and height are captured here and used for every request that a Start status opens.
        statusEvents.observeForever {
            when (it) {
                is MovingCarTrackerStatus.Start -> startFetching(it.orderId, it.arrivalDateTime, width, height)
                is MovingCarTrackerStatus.MovingCarIdle -> cancelFetch()
                else -> {
                    // no-ops
                }
            }
        }
    }

    /**
     * setValue requires the main thread.
     */
    fun sendStatus(status: MovingCarTrackerStatus) {
        statusEvents.value = status
    }
}
