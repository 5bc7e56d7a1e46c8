/*
 * An io-scheduler interval drives the polling, its first tick at once; each tick is checked
 * against the clock, turned into one fetch, and the answer mapped to a CarLocationState.
 */
package app.tracking.api

import android.graphics.Bitmap
import app.order.model.CarLocationState
import app.order.model.V4CarLocation
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import mivefen.MovingApi
import org.threeten.bp.OffsetDateTime
import java.util.concurrent.TimeUnit

/**
 * Follows the car sent for an order: asks the server for its position (GET /v3/orders/{id}/moving)
 * every POLL_SECONDS until limitTime, each answer as the cars to show, or none.
 */
class MovingCarTracker(private val api: MovingApi) {

    /**
     * Fetches run one at a time, since concatMapSingle waits for each answer before starting the
     * next, and a failed fetch ends the stream with its error. A width or height of 0 or less
     * becomes 1, because createBitmap rejects sizes below 1: 0 by 120 gives a 1 by 120 bitmap.
     */
    fun trackMovingCar(orderId: String, limitTime: OffsetDateTime, width: Int, height: Int): Observable<CarLocationState> =
        Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
            .takeWhile { OffsetDateTime.now().isBefore(limitTime) }
            .concatMapSingle { api.fetchMoving(orderId) }
            .map { response ->
                val image = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                // A null movings list counts as empty, and every car of one answer is created with
                // the same new bitmap.
                val cars = response.movings.orEmpty().map { V4CarLocation.create(it, image) }
                if (cars.isEmpty()) CarLocationState.CarLocationsNone else CarLocationState.CarLocations(cars)
            }

    private companion object {
        const val POLL_SECONDS = 5L
    }
}
