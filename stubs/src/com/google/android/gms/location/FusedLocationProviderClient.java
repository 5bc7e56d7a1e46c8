// Stand-in for Play services' fused location client (the device's location; this host has no Play services app):
// answers from the host's LocationManager last known location. Only the members the app calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The last location is the newest last known location of the host's enabled providers (null when
 * none has one). Requested updates deliver that location on the given looper at the request's
 * interval, as many times as the request asks, until removed.
 */
public class FusedLocationProviderClient {

  private final LocationManager manager;
  private final Map<LocationCallback, Handler> updates = new HashMap<>();

  FusedLocationProviderClient(Context context) {
    manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public Task<Location> getLastLocation() {
    return Tasks.forResult(lastKnown());
  }

  public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
    removeLocationUpdates(callback);
    // A null looper means the main looper in this stub; Play services instead calls back on the
    // calling thread's looper.
    Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    updates.put(callback, handler);
    // Only the request's interval and number of updates count here; priority and fastest interval
    // have no effect in this stub.
    deliver(request, callback, handler, request.getNumUpdates());
    return Tasks.forResult(null);
  }

  public Task<Void> removeLocationUpdates(LocationCallback callback) {
    Handler handler = updates.remove(callback);
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    return Tasks.forResult(null);
  }

  private void deliver(LocationRequest request, LocationCallback callback, Handler handler, int left) {
    handler.post(() -> {
      if (updates.get(callback) != handler) {
        return;
      }
      Location location = lastKnown();
      if (location != null) {
        callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
      }
      if (left > 1) {
        handler.postDelayed(() -> deliver(request, callback, handler, left - 1), request.getInterval());
      } else {
        updates.remove(callback);
      }
    });
  }

  private Location lastKnown() {
    Location best = null;
    for (String provider : manager.getProviders(true)) {
      Location location = manager.getLastKnownLocation(provider);
      if (location != null && (best == null || location.getTime() > best.getTime())) {
        best = location;
      }
    }
    return best;
  }
}
