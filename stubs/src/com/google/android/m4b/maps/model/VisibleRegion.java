// Stand-in for the m4b Maps SDK class VisibleRegion (SDK not served): a plain value type, no rendering or network.
package com.google.android.m4b.maps.model;

/** The part of the map that the map view shows. */
public final class VisibleRegion {

  public final LatLngBounds latLngBounds;

  public VisibleRegion(LatLngBounds latLngBounds) {
    this.latLngBounds = latLngBounds;
  }
}
