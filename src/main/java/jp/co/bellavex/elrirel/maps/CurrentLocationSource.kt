/*
 * Supplies the device's last known position as an RxJava Single of Coordinates. Each subscription
 * to load() first checks fine-location permission, then asks the fused location client for its
 * cached last location and sends the task's success or failure into the emitter. A missing
 * permission, a null location and a client failure each end the Single with an error, and
 * callbacks that arrive after the subscriber has disposed are dropped.
 */
package jp.co.bellavex.elrirel.maps

import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import app.wallet.api.WalletLoader
import app.model.Coordinates
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import io.reactivex.Single
import io.reactivex.SingleEmitter

class CurrentLocationSource(private val context: Context) : WalletLoader {

    /**
     * Created on first use, so building this class does not touch Play services until a location
     * is actually requested.
     */
    private val fusedClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    private fun hasLocationPermission(): Boolean {
        val locationPermission = android.Manifest.permission.ACCESS_FINE_LOCATION
        return androidx.core.content.ContextCompat.checkSelfPermission(context, locationPermission) == PERMISSION_GRANTED
    }

    private fun requestLocation(singleEmitter: SingleEmitter<Coordinates>) {
        if (hasLocationPermission()) {
            fusedClient.lastLocation.run {
                addOnSuccessListener { onLocationSuccess(singleEmitter, it) }
                addOnFailureListener { onLocationFailure(singleEmitter, it) }
            }
        } else {
            // No request is made without permission; the subscriber gets a SecurityException with
            // no message.
            singleEmitter.onError(SecurityException())
        }
    }

    private fun onLocationSuccess(singleEmitter: SingleEmitter<Coordinates>, location: Location?) {
        // The task may complete after the subscriber has gone, so emitting is skipped once the
        // emitter is disposed.
        if (!singleEmitter.isDisposed) {
            if (location != null) {
                singleEmitter.onSuccess(Coordinates(location.latitude, location.longitude))
            } else {
                // lastLocation can succeed with null when no position is cached, which is turned
                // into an error here.
                singleEmitter.onError(NullPointerException())
            }
        }
    }

    private fun onLocationFailure(singleEmitter: SingleEmitter<Coordinates>, exception: Exception) {
        if (!singleEmitter.isDisposed) {
            singleEmitter.onError(exception)
        }
    }

    override fun load(): Single<Coordinates> {
        // Nothing runs until subscription, and every subscriber triggers its own lastLocation
        // request.
        return Single.create { singleEmitter ->
            requestLocation(singleEmitter)
        }
    }

}
