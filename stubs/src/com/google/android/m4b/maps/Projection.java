// Stand-in for the m4b Maps SDK class Projection (SDK not served): plain Web Mercator arithmetic, no rendering.
package com.google.android.m4b.maps;

import android.graphics.Point;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.VisibleRegion;

/**
 * Converts between screen pixels of the map view and latitude/longitude for one camera position
 * (a snapshot: later camera moves do not change it). The world is 256 dp wide at zoom 0 and
 * doubles with each zoom level; the camera target sits at the centre of the padded view.
 */
public final class Projection {

  private static final double MAX_LATITUDE = 85.05112878;

  private final double worldSize;
  private final double targetX;
  private final double targetY;
  private final int centerX;
  private final int centerY;
  private final int width;
  private final int height;

  /**
   * Only target and zoom shape this projection, because this stub's CameraPosition carries no tilt
   * or bearing; the SDK's projection also follows those.
   */
  Projection(CameraPosition camera, float density, int width, int height, int[] padding) {
    this.worldSize = worldSize(camera.zoom, density);
    this.targetX = worldX(camera.target.longitude, worldSize);
    this.targetY = worldY(camera.target.latitude, worldSize);
    this.width = width;
    this.height = height;
    this.centerX = padding[0] + (width - padding[0] - padding[2]) / 2;
    this.centerY = padding[1] + (height - padding[1] - padding[3]) / 2;
  }

  public Point toScreenLocation(LatLng location) {
    double dx = worldX(location.longitude, worldSize) - targetX;
    // Takes the copy of the world nearest to the camera target.
    if (dx > worldSize / 2) {
      dx -= worldSize;
    } else if (dx < -worldSize / 2) {
      dx += worldSize;
    }
    double dy = worldY(location.latitude, worldSize) - targetY;
    return new Point((int) Math.round(centerX + dx), (int) Math.round(centerY + dy));
  }

  public LatLng fromScreenLocation(Point point) {
    double x = targetX + (point.x - centerX);
    double y = Math.max(0, Math.min(worldSize, targetY + (point.y - centerY)));
    return new LatLng(latitude(y, worldSize), longitude(x, worldSize));
  }

  /** The whole view, padding included. */
  public VisibleRegion getVisibleRegion() {
    LatLng northWest = fromScreenLocation(new Point(0, 0));
    LatLng southEast = fromScreenLocation(new Point(width, height));
    return new VisibleRegion(
        new LatLngBounds(
            new LatLng(southEast.latitude, northWest.longitude),
            new LatLng(northWest.latitude, southEast.longitude)));
  }

  Point targetScreenLocation() {
    return new Point(centerX, centerY);
  }

  static double worldSize(float zoom, float density) {
    return 256.0 * density * Math.pow(2.0, zoom);
  }

  static double worldX(double longitude, double worldSize) {
    return (longitude + 180.0) / 360.0 * worldSize;
  }

  static double worldY(double latitude, double worldSize) {
    double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
    double sin = Math.sin(Math.toRadians(lat));
    return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
  }

  static double latitude(double y, double worldSize) {
    return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
  }

  static double longitude(double x, double worldSize) {
    return x / worldSize * 360.0 - 180.0;
  }
}
