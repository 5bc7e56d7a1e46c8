// Stand-in for the m4b Maps SDK class Marker (SDK not served): keeps its state in memory, no rendering.
package com.google.android.m4b.maps.model;

/**
 * A marker on a map. It remembers what it was given; the map that made it is told of every change
 * (to redraw its plain overlay) and of its removal.
 */
public final class Marker {

  private final Runnable onChange;
  private final Runnable onRemove;
  private LatLng position;
  private boolean visible = true;
  private float rotation;
  private final String title;
  private final String snippet;
  private boolean removed;

  /** Made by GoogleMap.addMarker. */
  public Marker(MarkerOptions options, Runnable onChange, Runnable onRemove) {
    if (options.position == null) {
      throw new IllegalArgumentException("latlng cannot be null - a position is required.");
    }
    // This stub's Marker keeps only the position, rotation, title and snippet. The icon, anchor,
    // flat flag and zIndex from the options are not kept, while the SDK's Marker still reports
    // them. Title and snippet are also fixed here once the marker is made.
    this.position = options.position;
    this.rotation = options.rotation;
    this.title = options.title;
    this.snippet = options.snippet;
    this.onChange = onChange;
    this.onRemove = onRemove;
  }

  public LatLng getPosition() {
    return position;
  }

  public void setPosition(LatLng position) {
    if (position == null) {
      throw new IllegalArgumentException("latlng cannot be null - a position is required.");
    }
    this.position = position;
    changed();
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    changed();
  }

  public float getRotation() {
    return rotation;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
    changed();
  }

  public String getTitle() {
    return title;
  }

  public String getSnippet() {
    return snippet;
  }

  /** No info window is ever drawn here, so there is nothing to hide. */
  public void hideInfoWindow() {}

  /** Takes the marker off its map; later calls do nothing. */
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

  @Override
  public String toString() {
    return "Marker{position=" + position + ", title=" + title + ", visible=" + visible + "}";
  }
}
