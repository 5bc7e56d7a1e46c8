// Stand-in for the m4b Maps SDK class CameraUpdateFactory (SDK not served): plain camera arithmetic, no rendering.
package com.google.android.m4b.maps;

import android.graphics.Point;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

  private CameraUpdateFactory() {}

  /** Centres on latLng at the current zoom. */
  public static CameraUpdate newLatLng(final LatLng latLng) {
    return new CameraUpdate(
        map -> new CameraPosition(latLng, map.getCameraPosition().zoom));
  }

  public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
    return new CameraUpdate(map -> new CameraPosition(latLng, zoom));
  }

  public static CameraUpdate zoomTo(final float zoom) {
    return new CameraUpdate(map -> new CameraPosition(map.getCameraPosition().target, zoom));
  }

  /** Changes the zoom by amount, keeping the map point under focus (screen pixels) in place. */
  public static CameraUpdate zoomBy(final float amount, final Point focus) {
    return new CameraUpdate(
        map -> {
          CameraPosition current = map.getCameraPosition();
          float zoom = GoogleMap.clampZoom(current.zoom + amount);
          if (focus == null) {
            return new CameraPosition(current.target, zoom);
          }
          LatLng fixed = map.getProjection().fromScreenLocation(focus);
          Projection next = map.projectionAt(new CameraPosition(current.target, zoom));
          Point moved = next.toScreenLocation(fixed);
          Point center = next.targetScreenLocation();
          LatLng target =
              next.fromScreenLocation(
                  new Point(center.x + moved.x - focus.x, center.y + moved.y - focus.y));
          return new CameraPosition(target, zoom);
        });
  }

  /**
   * Centres on bounds at the greatest zoom that shows all of it inside the padded view, less
   * padding pixels on each side.
   */
  public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
    return new CameraUpdate(
        map -> {
          // When the view is not laid out yet, this stub takes its size from the screen; the Maps
          // SDK instead throws, because the map has no size yet.
          int[] mapPadding = map.padding();
          return fit(map, bounds, map.viewWidth() - mapPadding[0] - mapPadding[2] - 2 * padding,
              map.viewHeight() - mapPadding[1] - mapPadding[3] - 2 * padding);
        });
  }

  /** As above for a view of width x height pixels, usable before the map's view is laid out. */
  public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
    return new CameraUpdate(map -> fit(map, bounds, width - 2 * padding, height - 2 * padding));
  }

  private static CameraPosition fit(GoogleMap map, LatLngBounds bounds, int width, int height) {
    if (width <= 0 || height <= 0) {
      throw new IllegalStateException(
          "Error using newLatLngBounds(LatLngBounds, int): View size is too small after"
              + " padding is applied.");
    }
    double size = Projection.worldSize(0f, map.density());
    double west = Projection.worldX(bounds.southwest.longitude, size);
    double east = Projection.worldX(bounds.northeast.longitude, size);
    if (east < west) {
      east += size;
    }
    double north = Projection.worldY(bounds.northeast.latitude, size);
    double south = Projection.worldY(bounds.southwest.latitude, size);
    double zoomX = east > west ? log2(width / (east - west)) : GoogleMap.MAX_ZOOM;
    double zoomY = south > north ? log2(height / (south - north)) : GoogleMap.MAX_ZOOM;
    LatLng center =
        new LatLng(
            Projection.latitude((north + south) / 2, size),
            Projection.longitude((west + east) / 2, size));
    return new CameraPosition(center, (float) Math.min(zoomX, zoomY));
  }

  private static double log2(double value) {
    return Math.log(value) / Math.log(2.0);
  }
}
