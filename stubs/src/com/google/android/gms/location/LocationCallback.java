// Stand-in for Play services' LocationCallback (the device's location; this host has no Play services app):
// only the members the app calls.
package com.google.android.gms.location;

/** Receives the fused client's deliveries. */
public abstract class LocationCallback {

  public void onLocationResult(LocationResult result) {}
}
