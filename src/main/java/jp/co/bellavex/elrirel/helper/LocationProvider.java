/*
 * Gives the app a recent device position from the fused location client. requestSingleUpdate
 * registers the class's own callback for one fix, which is stored in lastLocation.
 * getCurrentLocation turns that cached fix into a map LatLng only when fine-location permission is
 * granted and the fix is at most two minutes old. requestUpdates instead delivers one fix to a
 * caller's callback without touching the cache, and stopUpdates unregisters only the internal
 * callback. Without ACCESS_FINE_LOCATION, every entry point returns null or does nothing.
 */
package jp.co.bellavex.elrirel.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.m4b.maps.model.LatLng;

import timber.log.Timber;

public class LocationProvider {

    private final FusedLocationProviderClient client;
    private final Context context;
    private Location lastLocation = null;
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(final LocationResult locationResult) {
            // A null result leaves the previous fix in place.
            if (locationResult == null) return;
            // Runs on the looper passed to requestSingleUpdate; getLastLocation picks the newest
            // fix in the batch.
            lastLocation = locationResult.getLastLocation();
        }
    };

    public LocationProvider(final Context context, final FusedLocationProviderClient client) {
        this.context = context;
        this.client = client;
    }

    @Nullable
    public LatLng getCurrentLocation() {
        final int permissionState = ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Only fine location counts; coarse permission alone yields null here and in the request
        // methods.
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            Timber.i(
                    "getCurrentLocation failed: either LocationClient " +
                            "is not yet connected or location permission is not yet granted.");
            return null;
        }
        // Locations older than this are treated as expired.
        final long MAX_ALLOWED_AGE_IN_MILLIS = 2 * 60 * 1000L;
        // Reading the field once means the null check, the age check and the coordinates all use
        // the same fix, even if the callback replaces it meanwhile.
        final Location location = lastLocation;
        // Example: with the 120000 ms limit, a fix stamped 130000 ms before now fails and null is
        // returned, while one 119000 ms old is converted.
        if (location == null ||
                location.getTime() < System.currentTimeMillis() - MAX_ALLOWED_AGE_IN_MILLIS) {
            Timber.i("getCurrentLocation failed: either last location is null or expired.");
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public void requestUpdates(final LocationCallback listener, final Looper looper) {
        final int permissionState = ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            Timber.i(
                    "requestLocationUpdate failed: either LocationClient " +
                            "is not yet connected or location permission is not yet granted.");
            return;
        }
        // Asks for one fix at priority 100, the value of LocationRequest.PRIORITY_HIGH_ACCURACY,
        // with a two-minute fastest interval.
        final LocationRequest request = LocationRequest.create()
                .setNumUpdates(1)
                .setFastestInterval(2 * 60 * 1000L)
                .setPriority(100);
        // Results go to the caller's listener, so this request never updates lastLocation and
        // stopUpdates does not cancel it.
        client.requestLocationUpdates(request, listener, looper);
    }

    public void requestSingleUpdate(Looper looper) {
        final int permissionState = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final LocationRequest request = LocationRequest.create()
                .setInterval(5000L)
                .setNumUpdates(1)
                .setPriority(100)
                ;
        // Using the internal callback is what fills lastLocation; after one result the request
        // ends on its own.
        client.requestLocationUpdates(request, callback, looper);
    }

    public void stopUpdates() {
        // Removes only the internal callback's request; listeners passed to requestUpdates are not
        // affected.
        client.removeLocationUpdates(callback);
    }
}
