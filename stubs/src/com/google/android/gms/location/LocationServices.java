// Stand-in for Play services' fused location entry point (the device's location; this host has no Play services app):
// only the members the app calls. The rest of Play services stays the served package.
package com.google.android.gms.location;

import android.content.Context;

/** Hands out a fused client that answers from the host's own location service. */
public final class LocationServices {

  private LocationServices() {}

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }
}
