// Stand-in for the m4b Maps SDK class GoogleMap (SDK not served): keeps markers, lines, camera and listeners in memory; draws no map tiles and uses no network.
package com.google.android.m4b.maps;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.MapStyleOptions;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.google.android.m4b.maps.model.Polyline;
import com.google.android.m4b.maps.model.PolylineOptions;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map of a SupportMapFragment. Camera moves take effect at once (getCameraPosition and
 * getProjection see them); the camera listeners hear of them on the main thread afterwards:
 * move-started, move, then idle once nothing moves any more. animateCamera finishes (onFinish,
 * then idle) after its duration, or is cancelled (onCancel) by the next camera change. The view
 * shows a plain background with the lines and a dot per visible marker; dragging it pans the
 * camera and tapping a marker calls the marker click listener.
 */
public final class GoogleMap {

  public static final int MAP_TYPE_NORMAL = 1;

  static final float MIN_ZOOM = 2f;
  static final float MAX_ZOOM = 21f;
  private static final int DEFAULT_ANIMATION_MS = 300;

  public interface CancelableCallback {
    void onFinish();

    void onCancel();
  }

  public interface OnCameraIdleListener {
    void onCameraIdle();
  }

  public interface OnCameraMoveListener {
    void onCameraMove();
  }

  public interface OnCameraMoveStartedListener {
    int REASON_GESTURE = 1;
    int REASON_DEVELOPER_ANIMATION = 3;

    void onCameraMoveStarted(int reason);
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final UiSettings uiSettings = new UiSettings();
  private final List<Marker> markers = new CopyOnWriteArrayList<>();
  private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
  private final int[] padding = new int[4];
  private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
  private int mapType = MAP_TYPE_NORMAL;
  private boolean buildingsEnabled = true;
  private boolean indoorEnabled = true;
  private boolean trafficEnabled;
  private boolean myLocationEnabled;
  private MapStyleOptions mapStyle;
  private View view;

  private OnCameraIdleListener cameraIdleListener;
  private OnCameraMoveListener cameraMoveListener;
  private OnCameraMoveStartedListener cameraMoveStartedListener;
  private OnMarkerClickListener markerClickListener;

  private boolean moving;
  private boolean gestureActive;
  private boolean settlePosted;
  private Runnable pendingFinish;
  private CancelableCallback pendingCallback;

  /**
   * Unlike the Maps SDK, which throws IllegalStateException when called off the main thread, no
   * method here checks the thread.
   */
  public GoogleMap() {}

  // --- objects on the map ---

  public Marker addMarker(MarkerOptions options) {
    final Marker[] added = new Marker[1];
    added[0] =
        new Marker(
            options,
            this::invalidate,
            () -> {
              markers.remove(added[0]);
              invalidate();
            });
    markers.add(added[0]);
    invalidate();
    return added[0];
  }

  public Polyline addPolyline(PolylineOptions options) {
    final Polyline[] added = new Polyline[1];
    added[0] =
        new Polyline(
            options,
            this::invalidate,
            () -> {
              polylines.remove(added[0]);
              invalidate();
            });
    polylines.add(added[0]);
    invalidate();
    return added[0];
  }

  /** Removes every marker and line. */
  public void clear() {
    for (Marker marker : markers) {
      marker.remove();
    }
    for (Polyline polyline : polylines) {
      polyline.remove();
    }
  }

  // --- camera ---

  public CameraPosition getCameraPosition() {
    return camera;
  }

  public Projection getProjection() {
    return projectionAt(camera);
  }

  public void moveCamera(CameraUpdate update) {
    cancelAnimation();
    setCamera(update.change.apply(this));
    postSettle();
  }

  public void animateCamera(CameraUpdate update, CancelableCallback callback) {
    animateCamera(update, DEFAULT_ANIMATION_MS, callback);
  }

  public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
    cancelAnimation();
    // getCameraPosition gives the end position for the whole animation here. In the Maps SDK the
    // camera passes through the positions in between, with an onCameraMove for each frame.
    setCamera(update.change.apply(this));
    pendingCallback = callback;
    pendingFinish =
        new Runnable() {
          @Override
          public void run() {
            if (pendingFinish != this) {
              return;
            }
            pendingFinish = null;
            CancelableCallback finished = pendingCallback;
            pendingCallback = null;
            if (cameraMoveListener != null) {
              cameraMoveListener.onCameraMove();
            }
            if (finished != null) {
              finished.onFinish();
            }
            settle();
          }
        };
    // A duration of zero or less finishes on the next pass of the looper here; the Maps SDK throws
    // IllegalArgumentException for it.
    handler.postDelayed(pendingFinish, Math.max(0, durationMs));
  }

  public void setPadding(int left, int top, int right, int bottom) {
    padding[0] = left;
    padding[1] = top;
    padding[2] = right;
    padding[3] = bottom;
    invalidate();
  }

  // --- settings ---

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public int getMapType() {
    return mapType;
  }

  public void setMapType(int type) {
    mapType = type;
  }

  public boolean isBuildingsEnabled() {
    return buildingsEnabled;
  }

  public void setBuildingsEnabled(boolean enabled) {
    buildingsEnabled = enabled;
  }

  public boolean isIndoorEnabled() {
    return indoorEnabled;
  }

  public void setIndoorEnabled(boolean enabled) {
    indoorEnabled = enabled;
  }

  public boolean isTrafficEnabled() {
    return trafficEnabled;
  }

  public void setTrafficEnabled(boolean enabled) {
    trafficEnabled = enabled;
  }

  public boolean isMyLocationEnabled() {
    return myLocationEnabled;
  }

  /** Only remembered: no location dot is drawn. */
  public void setMyLocationEnabled(boolean enabled) {
    // No permission check here; the Maps SDK throws a SecurityException when location permission
    // is not granted.
    myLocationEnabled = enabled;
  }

  /** Remembered but not applied (no tiles are drawn); true as the style was taken. */
  public boolean setMapStyle(MapStyleOptions style) {
    mapStyle = style;
    return true;
  }

  // --- listeners ---

  public void setOnCameraIdleListener(OnCameraIdleListener listener) {
    cameraIdleListener = listener;
  }

  public void setOnCameraMoveListener(OnCameraMoveListener listener) {
    cameraMoveListener = listener;
  }

  public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
    cameraMoveStartedListener = listener;
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    markerClickListener = listener;
  }

  // --- internals used by the camera updates, the fragment and its view ---

  static float clampZoom(float zoom) {
    return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
  }

  void attachView(View view) {
    this.view = view;
  }

  Projection projectionAt(CameraPosition position) {
    return new Projection(position, density(), viewWidth(), viewHeight(), padding.clone());
  }

  int[] padding() {
    return padding.clone();
  }

  float density() {
    return view != null
        ? view.getResources().getDisplayMetrics().density
        : Resources.getSystem().getDisplayMetrics().density;
  }

  /** The view's width, or the screen's while the view is not laid out. */
  int viewWidth() {
    return view != null && view.getWidth() > 0
        ? view.getWidth()
        : Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  int viewHeight() {
    return view != null && view.getHeight() > 0
        ? view.getHeight()
        : Resources.getSystem().getDisplayMetrics().heightPixels;
  }

  private void setCamera(CameraPosition position) {
    camera = new CameraPosition(position.target, clampZoom(position.zoom));
    invalidate();
    if (!moving) {
      moving = true;
      handler.post(
          () -> {
            if (cameraMoveStartedListener != null) {
              cameraMoveStartedListener.onCameraMoveStarted(
                  OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
          });
    }
  }

  private void postSettle() {
    if (settlePosted) {
      return;
    }
    settlePosted = true;
    handler.post(
        () -> {
          settlePosted = false;
          if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
          }
          settle();
        });
  }

  /** Reports idle once no animation runs and no finger drags the map. */
  private void settle() {
    if (!moving || pendingFinish != null || gestureActive) {
      return;
    }
    moving = false;
    if (cameraIdleListener != null) {
      cameraIdleListener.onCameraIdle();
    }
  }

  private void cancelAnimation() {
    // A cancel callback may start another animation; that one is cancelled too.
    while (pendingFinish != null) {
      handler.removeCallbacks(pendingFinish);
      pendingFinish = null;
      CancelableCallback cancelled = pendingCallback;
      pendingCallback = null;
      if (cancelled != null) {
        cancelled.onCancel();
      }
    }
  }

  private void invalidate() {
    if (view != null) {
      view.postInvalidate();
    }
  }

  void gestureStarted() {
    cancelAnimation();
    gestureActive = true;
    if (!moving) {
      moving = true;
      if (cameraMoveStartedListener != null) {
        cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
      }
    }
  }

  /** Moves the map content by (dx, dy) pixels, following a finger. */
  void gesturePan(float dx, float dy) {
    Projection projection = getProjection();
    Point center = projection.targetScreenLocation();
    LatLng target =
        projection.fromScreenLocation(
            new Point(Math.round(center.x - dx), Math.round(center.y - dy)));
    camera = new CameraPosition(target, camera.zoom);
    invalidate();
    if (cameraMoveListener != null) {
      cameraMoveListener.onCameraMove();
    }
  }

  void gestureEnded() {
    gestureActive = false;
    settle();
  }

  /** A tap at (x, y) in view pixels: clicks the nearest visible marker within 24 dp. */
  void tap(float x, float y) {
    Projection projection = getProjection();
    float reach = 24 * density();
    Marker hit = null;
    double best = reach;
    // Markers are hit within a fixed radius of their point here, unlike the Maps SDK, which tests
    // the drawn marker icon.
    for (Marker marker : markers) {
      if (!marker.isVisible()) {
        continue;
      }
      Point point = projection.toScreenLocation(marker.getPosition());
      double distance = Math.hypot(point.x - x, point.y - y);
      if (distance <= best) {
        best = distance;
        hit = marker;
      }
    }
    if (hit == null) {
      return;
    }
    boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(hit);
    if (!consumed) {
      // The SDK's default: centre the camera on the marker.
      animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()), null);
    }
  }

  /** Plain picture: background, lines, one dot per visible marker. */
  void draw(Canvas canvas) {
    canvas.drawColor(0xffeeebe4);
    Projection projection = getProjection();
    float density = density();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4 * density);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeJoin(Paint.Join.ROUND);
    for (Polyline polyline : polylines) {
      List<LatLng> points = polyline.getPoints();
      if (points.size() < 2) {
        continue;
      }
      Path path = new Path();
      for (int i = 0; i < points.size(); i++) {
        Point point = projection.toScreenLocation(points.get(i));
        if (i == 0) {
          path.moveTo(point.x, point.y);
        } else {
          path.lineTo(point.x, point.y);
        }
      }
      paint.setColor(polyline.getColor());
      canvas.drawPath(path, paint);
    }
    for (Marker marker : markers) {
      if (!marker.isVisible()) {
        continue;
      }
      Point point = projection.toScreenLocation(marker.getPosition());
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(0xffd84315);
      canvas.drawCircle(point.x, point.y, 6 * density, paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(2 * density);
      paint.setColor(0xffffffff);
      canvas.drawCircle(point.x, point.y, 6 * density, paint);
    }
  }
}
