// Stand-in for the m4b Maps SDK interface OnMapReadyCallback (SDK not served): no rendering or network.
package com.google.android.m4b.maps;

/** Told, on the main thread, once the map of a SupportMapFragment can be used. */
public interface OnMapReadyCallback {
  void onMapReady(GoogleMap googleMap);
}
