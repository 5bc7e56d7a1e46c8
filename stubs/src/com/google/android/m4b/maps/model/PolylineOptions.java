// Stand-in for the m4b Maps SDK class PolylineOptions (SDK not served): a plain builder, no rendering.
package com.google.android.m4b.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Settings for a polyline to add; every setter returns this. */
public final class PolylineOptions {

  final List<LatLng> points = new ArrayList<>();
  int color = 0xff000000;

  public PolylineOptions() {}

  public PolylineOptions color(int color) {
    this.color = color;
    return this;
  }

  public PolylineOptions addAll(Iterable<LatLng> points) {
    for (LatLng point : points) {
      this.points.add(point);
    }
    return this;
  }
}
