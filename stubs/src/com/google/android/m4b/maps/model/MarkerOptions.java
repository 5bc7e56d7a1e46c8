// Stand-in for the m4b Maps SDK class MarkerOptions (SDK not served): a plain builder, no rendering.
package com.google.android.m4b.maps.model;

/** Settings for a marker to add; every setter returns this. */
public final class MarkerOptions {

  LatLng position;
  BitmapDescriptor icon;
  float anchorU = 0.5f;
  float anchorV = 1.0f;
  boolean flat;
  String title;
  String snippet;
  float zIndex;
  float rotation;

  public MarkerOptions() {}

  public MarkerOptions position(LatLng position) {
    if (position == null) {
      throw new IllegalArgumentException("latlng cannot be null - a position is required.");
    }
    this.position = position;
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor icon) {
    this.icon = icon;
    return this;
  }

  public MarkerOptions anchor(float u, float v) {
    this.anchorU = u;
    this.anchorV = v;
    return this;
  }

  public MarkerOptions flat(boolean flat) {
    this.flat = flat;
    return this;
  }

  public MarkerOptions title(String title) {
    this.title = title;
    return this;
  }

  public MarkerOptions snippet(String snippet) {
    this.snippet = snippet;
    return this;
  }

  public MarkerOptions zIndex(float zIndex) {
    this.zIndex = zIndex;
    return this;
  }

  public MarkerOptions rotation(float rotation) {
    this.rotation = rotation;
    return this;
  }
}
