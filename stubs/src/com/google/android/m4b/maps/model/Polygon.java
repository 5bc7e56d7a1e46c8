// Stand-in for the m4b Maps SDK class Polygon (SDK not served): no rendering.
package com.google.android.m4b.maps.model;

/** A filled area on a map; the app only removes polygons. */
public final class Polygon {

  private final Runnable onRemove;
  private boolean removed;

  public Polygon(Runnable onRemove) {
    this.onRemove = onRemove;
  }

  /** Takes the polygon off its map; later calls do nothing. */
  public void remove() {
    if (removed) {
      return;
    }
    removed = true;
    if (onRemove != null) {
      onRemove.run();
    }
  }
}
