// Stand-in for the m4b Maps SDK class Polyline (SDK not served): keeps its state in memory, no rendering.
package com.google.android.m4b.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a map through a list of points. */
public final class Polyline {

  private final Runnable onChange;
  private final Runnable onRemove;
  private final List<LatLng> points;
  private int color;
  private float zIndex;
  private boolean removed;

  /** Made by GoogleMap.addPolyline. */
  public Polyline(PolylineOptions options, Runnable onChange, Runnable onRemove) {
    this.points = new ArrayList<>(options.points);
    this.color = options.color;
    this.onChange = onChange;
    this.onRemove = onRemove;
  }

  /** A copy: changing it does not change the line. */
  public List<LatLng> getPoints() {
    return new ArrayList<>(points);
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
    changed();
  }

  public float getZIndex() {
    return zIndex;
  }

  public void setZIndex(float zIndex) {
    this.zIndex = zIndex;
    changed();
  }

  /** Takes the line off its map; later calls do nothing. */
  public void remove() {
    if (removed) {
      return;
    }
    removed = true;
    if (onRemove != null) {
      onRemove.run();
    }
  }

  private void changed() {
    if (!removed && onChange != null) {
      onChange.run();
    }
  }
}
