/*
 * Embeds a map inside an overlay that adds a center marker, a corner action button, a favorite
 * shortcut with a balloon, and a dim layer, and it turns touch gestures into callbacks on a host
 * listener. After the view is laid out, the fragment finds its CoordinatorLayout ancestor,
 * attaches a padding behavior and requests the map. onMapReady then configures the map, applies
 * padding and notifies the listener. Camera moves aim the point under the center marker, not the
 * camera target, by shifting through screen projections. Typed pins are kept in a map keyed by
 * drawable id. The gesture overlay sets the flags touchingMap, scrolling and flinging, and
 * onCameraIdle reads them to decide whether to report a new center.
 */
package jp.co.bellavex.elrirel.fragment.map;

import timber.log.Timber;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import androidx.core.view.ScaleGestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.core.view.GestureDetectorCompat;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.m4b.maps.CameraUpdate;
import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.OnMapReadyCallback;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.UiSettings;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.google.android.m4b.maps.model.Polyline;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.karte.android.visualtracking.b.c_2;

import app.model.Address;
import app.spot.model.MeetingPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.event.BooleanValue;
import jp.co.bellavex.elrirel.event.FlagSetting;
import jp.co.bellavex.elrirel.extensions.MapStyleKtKt;
import jp.co.bellavex.elrirel.helper.LocationProvider;
import jp.co.bellavex.elrirel.helper.permission.DefaultDialogLabels;
import jp.co.bellavex.elrirel.helper.permission.LocationPermissionDialog;
import jp.co.bellavex.elrirel.helper.permission.SettingsLauncher;
import jp.co.bellavex.elrirel.util.TripMapper;
import jp.co.bellavex.elrirel.ui.MapUtils;
import jp.co.bellavex.elrirel.ui.ViewAnimator;
import jp.co.bellavex.elrirel.view.CenterMarkerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * googleMap stays null until onMapReady, so most public methods return early or do nothing before
 * then. Listeners come from the host context in onAttach and are cleared in onDetach.
 */
public class MapFragment extends SupportMapFragment
    implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

  /**
   * Values stored as the action button's tag and switched on by actionClickListener. A button with
   * no tag counts as FIND, because a missing tag reads as 0.
   */
  private static final int FIND = 0;
  private static final int DO_FIND = 1;
  /**
   * Request code sent with requestPermissions and matched in onRequestPermissionsResult.
   */
  private static final int PERMISSION_LOCATION = 11;
  /**
   * Zoom used by zoomToDefault and as the fallback in showLandmarkPins.
   */
  private static final float defaultMapZoom = 15.0f;
  /**
   * Zoom used when framing a single point and by zoomToDetail. isZoomedIn reports true at or above
   * this level.
   */
  private static final float closestMapZoom = 17.2f;

  private static final int[] markerColors = {
      Color.BLUE,
      Color.CYAN,
      Color.GREEN,
      Color.YELLOW,
      Color.RED,
  };
  /**
   * Converted from dp to pixels once, when the class loads. It is the edge margin for the overlay
   * buttons and part of the balloon offset in updatePadding.
   */
  private static final int margin = (int) MapUtils.dpToPx(16);
  static final int favoriteMargin = (int) MapUtils.dpToPx(140);
  static final int balloonMargin = (int) MapUtils.dpToPx(200);
  /**
   * Bound to the looper of the thread that creates the fragment. It is used only to debounce
   * updateFindIcon after the camera goes idle.
   */
  private final Handler handler = new Handler(Looper.myLooper());
  /**
   * One marker per type, keyed by the drawable resource id that addMarker also uses as the icon.
   * Reusing a type moves the existing marker rather than adding another.
   */
  private final HashMap<Integer, Marker> markers = new HashMap<>();
  /**
   * fitMarkers includes every point of every polyline in this list when it frames the camera.
   */
  private final List<Polyline> polylines = new ArrayList<>();
  private LocationProvider locationProvider;
  private LocationManager locationManager;
  private GoogleMap googleMap;
  private ViewGroup coordinatorParent;
  private ViewGroup scrollParent;
  private MapEventListener mapListener;
  private PlaceSelectionListener placeSelectionListener;
  private CenterMarkerView centerMarkerView;
  private ImageButton actionButton;
  /**
   * The center last reported through onMapCenterChanged. onCameraIdle compares against it to skip
   * tiny moves, and it is restored from the saved camera target in onCreate.
   */
  private LatLng lastCenter;
  private GestureOverlayLayout overlayLayout;
  private FavoriteShortcutBalloon balloonController;
  private SettingsLauncher permissionHelper;
  private LocationPermissionDialog permissionState;
  private int accentColor;
  private int extraPadding;
  /**
   * Mirrors the requested scroll setting. updateGestureState ANDs it with "single pointer" each
   * time it sets the map's scroll gestures, so the map's own setting cannot stand in for this
   * field.
   */
  private boolean scrollEnabled;
  /**
   * Set by the first fling of a gesture. It is cleared when the next gesture starts, or by
   * onCameraIdle, which then reports either onMapMoveUp or onDimmerClicked.
   */
  private boolean flinging;
  /**
   * False until onMapReady reaches the listener, and false again while computeCenterForZoom
   * temporarily zooms. onCameraIdle reports nothing while it is false.
   */
  private boolean cameraIdleReady;
  private boolean bottomSheetExpanded;
  /**
   * True from a finger-down on open map until up, fling or tap-up. onCameraIdle withholds center
   * reports while it is set, so a held drag does not report mid-gesture.
   */
  private boolean touchingMap;
  private boolean scrolling;
  /**
   * Runs 300 ms after the camera settles and replaces any earlier pending run. It shows the gray
   * GPS icon when permission is missing, and it returns early unless the tag is FIND and both the
   * device position and the marker center are known. The distance it computes goes only to the
   * log.
   */
  private Runnable updateFindIcon = new Runnable() {
    @Override
    public void run() {
      if (!MapUtils.isActivityAlive(getActivity())) {
        return;
      }
      if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
          != PackageManager.PERMISSION_GRANTED) {
        Timber.d("updateFindIcon permission not granted");
        actionButton.setImageResource(R.drawable.ic_gps_gray_900);
        return;
      }
      // A null tag reads as 0, which is FIND, the same default that the click listener uses.
      final int action = actionButton.getTag() == null ? 0 : (int) actionButton.getTag();
      Timber.d("updateFindIcon mActionBtn tag: " + action);
      if (action != FIND) {
        return;
      }
      final LatLng myLocation = locationProvider.getCurrentLocation();
      final LatLng centerLatLng = getCenterLatLng();
      Timber.d("updateFindIcon myLocation: " + myLocation + "centerLatLng: " + centerLatLng);
      if (myLocation == null || centerLatLng == null) {
        return;
      }
      // Location.distanceBetween writes the distance in metres into index 0 of the array it is
      // given.
      float[] distanceArray = new float[1];
      Location.distanceBetween(
          centerLatLng.latitude,
          centerLatLng.longitude,
          myLocation.latitude,
          myLocation.longitude,
          distanceArray);
      Timber.d("updateFindIcon distance: " + distanceArray[0]);
      actionButton.setImageResource(R.drawable.ic_gps_gray_900);
    }
  };
  private View.OnClickListener actionClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          c_2.a("android.view.View$OnClickListener#onClick", new Object[] {v});
          if (v.getId() == R.id.maps_action_button) {
            // Same tag convention as updateFindIcon: no tag means FIND.
            int taskID = v.getTag() == null ? 0 : (int) v.getTag();
            switch (taskID) {
              case FIND:
                // If permission is still missing, moveToCurrentLocation returns at once. The move
                // then happens from onRequestPermissionsResult once the user grants it.
                requestLocationPermission();
                moveToCurrentLocation(true);
                break;
              case DO_FIND:
                fitMarkers();
                break;
              default:
                break;
            }
          }
        }
      };
  /**
   * Bridges the favorite shortcut to the host. A selected favorite is converted to an Address
   * before it is handed on, and the shortcut is offered only while a place listener is attached
   * and reports selection as enabled.
   */
  private FavoriteShortcutBalloon.FavoriteShortcutListener balloonListener =
      new FavoriteShortcutBalloon.FavoriteShortcutListener() {
        @Override
        public void onFavoriteSelected(MeetingPoint point) {
          if (placeSelectionListener != null) {
            Address address = TripMapper.PlaceConverter.fromRecord(point);
            placeSelectionListener.onPlaceSelected(address);
          }
        }

        @Override
        public boolean canShowShortcut() {
          return placeSelectionListener != null && placeSelectionListener.isPlaceSelectionEnabled();
        }
      };

  /**
   * 0 dp, so it adds nothing to the bottom padding in updatePadding today.
   */
  private static final int basePadding = (int) MapUtils.dpToPx(0);

  /**
   * Width and height of the square action button, in pixels.
   */
  private static final int actionButtonSize = (int) MapUtils.dpToPx(44);

  public MapFragment() {}

  /**
   * The anchor (0.5, 1.0) puts the bottom center of the icon on the position, which matches the
   * hit box in isTouchOnMarkerOrButton. Callers reach this only when no marker of that type
   * exists, and the result is stored under its type.
   */
  private Marker addMarker(int type, LatLng location) {

    Marker marker =
        googleMap.addMarker(
            new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(type))
                .position(location)
                .anchor(0.5f, 1.0f)
                .flat(true));
    marker.hideInfoWindow();
    markers.put(type, marker);
    return marker;
  }

  /**
   * On a fresh start it creates new dialog state. After recreation it reads back the object that
   * onSaveInstanceState stored under the same key.
   */
  private void initPermissionHelpers(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      permissionState = new LocationPermissionDialog();
    } else {
      permissionState =
          (LocationPermissionDialog)
              savedInstanceState.getSerializable("display_app_setting_for_permission");
    }
    permissionHelper = new SettingsLauncher(getActivity());
  }

  /**
   * (0, 0) is treated as "no location": the callback gets onCancel and the camera does not move.
   * Otherwise it animates for 500 ms to the target from computeCenterForZoom, so the point ends up
   * under the center marker at the new zoom.
   */
  private void animateCameraZoomed(
      double lat, double lng, float zoom, GoogleMap.CancelableCallback callback) {
    Timber.d("doAnimateCamera lat: " + lat + " lng: " + lng + " zoom: " + zoom);
    if (lat == 0 && lng == 0) {
      if (callback != null) {
        callback.onCancel();
      }
      return;
    }
    CameraUpdate update =
        CameraUpdateFactory.newLatLngZoom(computeCenterForZoom(lat, lng, zoom), zoom);
    googleMap.animateCamera(update, 500, callback);
  }

  /**
   * Keeps the current zoom and animates for 500 ms so that the point lands under the center
   * marker. (0, 0) cancels the callback in the same way as animateCameraZoomed.
   */
  private void animateCameraTo(double lat, double lng, GoogleMap.CancelableCallback callback) {
    Timber.d("doAnimateCamera lat: " + lat + " lng: " + lng);
    if (lat == 0 && lng == 0) {
      if (callback != null) {
        callback.onCancel();
      }
      return;
    }
    CameraUpdate update = CameraUpdateFactory.newLatLng(latLngAtMarker(lat, lng));
    googleMap.animateCamera(update, 500, callback);
  }

  private void animateCameraToLatLngZoom(
      LatLng latLng, float zoom, GoogleMap.CancelableCallback callback) {
    // A null position returns without calling the callback, unlike the (0, 0) case, which calls
    // onCancel.
    if (latLng == null) {
      return;
    }
    animateCameraZoomed(latLng.latitude, latLng.longitude, zoom, callback);
  }

  private void animateCameraToLatLng(LatLng latLng, GoogleMap.CancelableCallback callback) {
    if (latLng == null) {
      return;
    }
    animateCameraTo(latLng.latitude, latLng.longitude, callback);
  }

  /**
   * Zooms by a relative amount around the center marker's screen point, so that point stays fixed
   * on screen. For example, a value of 1.0 doubles the scale.
   */
  private void zoomCameraBy(float zoom, boolean animate) {
    if (googleMap == null) {
      return;
    }
    Timber.d("zoomCameraBy zoomBy: " + zoom);
    CameraUpdate update = CameraUpdateFactory.zoomBy(zoom, centerMarkerView.getMarkerLocation());
    if (animate) {
      googleMap.animateCamera(update, 500, null);
    } else {
      googleMap.moveCamera(update);
    }
  }

  /**
   * Jumps to the point without animation and keeps the zoom. (0, 0) is ignored as no location.
   */
  private void moveCameraTo(double lat, double lng) {
    Timber.d("doMoveCamera lat: " + lat + " lng: " + lng);
    if (lat == 0 && lng == 0) {
      return;
    }
    LatLng at = latLngAtMarker(lat, lng);
    googleMap.moveCamera(CameraUpdateFactory.newLatLng(at));
  }

  /**
   * Like moveCameraTo, but it sets the zoom as well, using computeCenterForZoom so the shift is
   * measured at the final zoom level.
   */
  private void moveCameraToZoom(double lat, double lng, float zoom) {
    Timber.d("doMoveCamera lat: " + lat + " lng: " + lng + " zoom: " + zoom);
    if (lat == 0 && lng == 0) {
      return;
    }
    LatLng at = computeCenterForZoom(lat, lng, zoom);
    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(at, zoom));
  }

  private void moveCameraToLatLng(LatLng latLng) {
    if (latLng == null) {
      return;
    }
    moveCameraTo(latLng.latitude, latLng.longitude);
  }

  private void moveCameraToLatLngZoom(LatLng latLng, float zoom) {
    if (latLng == null) {
      return;
    }
    moveCameraToZoom(latLng.latitude, latLng.longitude, zoom);
  }

  /**
   * Runs the action now if the view already has a settled layout. Otherwise it waits for the next
   * layout pass, so sizes and positions are valid when the action reads them.
   */
  private void runWhenLaidOut(View view, Consumer<View> action) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
      action.accept(view);
    } else {
      runOnLayout(view, action);
    }
  }

  /**
   * The listener removes itself before it runs the action, so the action fires exactly once, on
   * the first layout change after registration.
   */
  private void runOnLayout(final View view, final Consumer<View> action) {
    view.addOnLayoutChangeListener(
        new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(
              View v,
              int left,
              int top,
              int right,
              int bottom,
              int oldLeft,
              int oldTop,
              int oldRight,
              int oldBottom) {
            view.removeOnLayoutChangeListener(this);
            action.accept(view);
          }
        });
  }

  /**
   * Adds the top of the visible window frame (the status bar area) to the toolbar panel height.
   * For example, 72 + 168 gives 240 px. With no measured toolbar, it falls back to the theme's
   * action bar size, and it returns 0, dropping the frame offset too, when there is no context or
   * that attribute does not resolve.
   */
  private int getToolbarOffset() {
    int offset = 0;
    Activity activity = getActivity();
    if (activity != null) {
      View toolbarPanel = activity.findViewById(R.id.toolbar_panel);
      Window window = activity.getWindow();
      if (window != null) {
        Rect visibleFrame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        offset += visibleFrame.top;
      }
      if (toolbarPanel != null && toolbarPanel.getHeight() != 0) {
        return offset + toolbarPanel.getHeight();
      }
    }
    Context context = getContext();
    TypedValue mTypedValue = new TypedValue();
    if (context == null
        || !context.getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true)) {
      return 0;
    }
    offset +=
        TypedValue.complexToDimensionPixelSize(mTypedValue.data, getResources().getDisplayMetrics());
    return offset;
  }

  /**
   * Shifts only vertically. For example, with the camera target drawn at y 800 and the marker at y
   * 700, the target's screen y moves down by 100. Centering the camera there leaves the requested
   * point 100 px above center, which is under the marker.
   */
  private LatLng latLngAtMarker(double latitude, double longitude) {
    Point center = googleMap.getProjection().toScreenLocation(googleMap.getCameraPosition().target);
    Point markerLocation = centerMarkerView.getMarkerLocation();
    Point toLatLng = googleMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
    toLatLng.set(toLatLng.x, toLatLng.y - (markerLocation.y - center.y));
    return googleMap.getProjection().fromScreenLocation(toLatLng);
  }

  // Temporarily zooms to the target level to find the camera target that puts the given
  // position under the center marker, then restores the previous zoom.
  private LatLng computeCenterForZoom(double latitude, double longitude, float zoomLevel) {
    // Cleared so that onCameraIdle reports nothing while the two temporary zoom steps below are in
    // effect.
    cameraIdleReady = false;
    float currentZoomLevel = googleMap.getCameraPosition().zoom;
    googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
    Point p = googleMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
    Point center = googleMap.getProjection().toScreenLocation(googleMap.getCameraPosition().target);
    Point markerLocation = centerMarkerView.getMarkerLocation();
    // Screen offset between the marker and the camera target, measured at the target zoom. With
    // the marker at (540, 700) and the center at (540, 800), the x offset is 0 and the y offset is
    // 100, so the new point is 100 px below the target point.
    int latDiff = markerLocation.x - center.x;
    int lngDiff = center.y - markerLocation.y;
    Point newPoint = new Point();
    newPoint.x = p.x + latDiff;
    newPoint.y = p.y + lngDiff;
    LatLng result = googleMap.getProjection().fromScreenLocation(newPoint);
    // Restores the original zoom so the caller can move or animate to the returned target itself.
    googleMap.moveCamera(CameraUpdateFactory.zoomTo(currentZoomLevel));
    cameraIdleReady = true;
    return result;
  }

  public CenterMarkerView getMarkerView() {
    return centerMarkerView;
  }

  /**
   * The position under the center marker's screen point, which can differ from the camera target.
   * It returns null before the map is ready.
   */
  public LatLng getCenterLatLng() {
    if (googleMap == null) {
      return null;
    }
    return googleMap.getProjection().fromScreenLocation(centerMarkerView.getMarkerLocation());
  }

  public void setBottomSheetExpanded(boolean expanded) {
    this.bottomSheetExpanded = expanded;
  }

  /**
   * Triggers the enter animation whichever value is passed.
   */
  public void setActionButtonVisible(boolean visible) {
    actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    animateActionButton(true, false, 0);
  }

  /**
   * Any mode other than DO_FIND shows the GPS icon. The mode is kept as the tag that the click
   * handler and updateFindIcon read.
   */
  public void setActionButtonMode(int mode) {
    if (mode != DO_FIND) {
      actionButton.setImageResource(R.drawable.ic_gps_gray_900);
    } else {
      actionButton.setImageResource(R.drawable.icon_fit_pin);
    }
    actionButton.setTag(Integer.valueOf(mode));
  }

  /**
   * Does nothing while the fragment is not added, because it needs coordinatorParent and string
   * resources. A positive value caps the bottom padding in updatePadding.
   */
  public void setExtraPadding(int extraPadding) {
    if (!isAdded()) {
      return;
    }
    this.extraPadding = extraPadding;
    updatePadding(
        MapUtils.findViewsByTag(coordinatorParent, getString(R.string.map_top_padding_behavior)),
        MapUtils.findViewsByTag(coordinatorParent, getString(R.string.map_bottom_padding_behavior)));
  }

  /**
   * Returns 0 before the map is ready, so zoomCamera's delta would then equal the requested zoom,
   * but zoomCamera returns early in that case anyway.
   */
  private float getZoom() {
    if (googleMap == null) {
      return 0.0f;
    }
    return googleMap.getCameraPosition().zoom;
  }

  public void setMarkerButtonListener(View.OnClickListener listener) {
    centerMarkerView.setOnMarkerBtnClickListener(listener);
  }

  /**
   * Callback contract: onCancel when there is no map or no target, onFinish at once when the
   * target already sits under the marker, and otherwise the animation's own result after 500 ms.
   */
  public void animateCameraIfMoved(LatLng latLng, GoogleMap.CancelableCallback callback) {
    if (googleMap == null || latLng == null) {
      if (callback != null) {
        callback.onCancel();
      }
      return;
    }

    LatLng center = getCenterLatLng();
    if (MapUtils.isSameValue(latLng.latitude, center.latitude)
        && MapUtils.isSameValue(latLng.longitude, center.longitude)) {
      if (callback != null) {
        callback.onFinish();
      }
      return;
    }

    animateCameraToLatLng(latLng, callback);
  }

  public void setMarkerVisible(boolean visible) {
    centerMarkerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public void showLocation(Address address) {
    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
    animateCameraIfMoved(latLng, null);
  }

  /**
   * The top padding comes from the last ViewGroup in tops: its screen y plus its bottom edge in
   * its parent. The bottom padding is the largest visible height among bottoms; for example, a 600
   * px sheet translated down 400 counts as 200. A positive extraPadding then caps the bottom
   * value.
   */
  private void updatePadding(List<View> tops, List<View> bottoms) {
    if (googleMap == null) {
      return;
    }
    int topPadding = 0;
    for (View tops1 : tops) {
      if (tops1 instanceof ViewGroup) {
        ViewGroup view = (ViewGroup) tops1;
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        topPadding = (pos[1] + view.getBottom());
      }
    }

    int bottomPadding = 0;
    for (View view : bottoms) {
      bottomPadding =
          Math.max(
              bottomPadding,
              view.getHeight() - (int) view.getTranslationY());
    }

    if (extraPadding > 0) {
      bottomPadding = Math.min(bottomPadding, extraPadding);
    }

    // Map padding moves the map's logical center and the controls it draws, so camera targets
    // account for the covered areas.
    googleMap.setPadding(0, topPadding, 0, basePadding + bottomPadding);

    FrameLayout.LayoutParams params =
        (FrameLayout.LayoutParams) actionButton.getLayoutParams();
    // Keeps the action button below the status bar and toolbar each time the padding is
    // recomputed.
    params.topMargin = getToolbarOffset() + margin;
    actionButton.setLayoutParams(params);

    // For example, at 3x density, with bottomPadding 200, margin 48 and a 132 px button, a
    // collapsed sheet gives 200 − 48 − 132 = 20 and an expanded sheet gives 68.
    int favoriteBottomMargin =
        bottomPadding + (bottomSheetExpanded ? margin : 0) - margin - actionButton.getHeight();
    balloonController.setBottomMargin(favoriteBottomMargin);
  }

  public void animateActionButton(boolean enter, boolean grow, long delay) {
    ViewAnimator.animateVisibility(actionButton, enter, grow, delay);
  }

  /**
   * Without fine location permission the blue dot is forced off, whatever value is requested.
   */
  public void setMyLocationEnabled(boolean enabled) {
    if (googleMap == null) {
      return;
    }
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      googleMap.setMyLocationEnabled(false);
      return;
    }
    googleMap.setMyLocationEnabled(enabled);
  }

  public void setMarkerHighlighted(boolean highlighted) {
    centerMarkerView.setHighlighted(highlighted);
  }

  public void showBalloon(boolean show, boolean animated, long delay) {
    if (!isBalloonReady()) {
      return;
    }
    balloonController.animateViews(show, animated, delay);
  }

  /**
   * The balloon is shown only when a place listener exists and the controller reports a favorite
   * to offer.
   */
  private boolean isBalloonReady() {
    return hasPlaceSelectionListener() && balloonController.hasFavorite();
  }

  private boolean hasPlaceSelectionListener() {
    return placeSelectionListener != null;
  }

  private void requestLocationPermission() {
    FragmentActivity activity = getActivity();
    if (!MapUtils.isActivityAlive(activity)) {
      return;
    }
    // Already have permissions, carry on
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      return;
    }
    // Location permission is not granted
    final boolean showRationale =
        ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION);
    // Records the rationale flag from before the request. onRequestPermissionsResult later passes
    // permissionState the flag from after it, to decide on the settings dialog.
    permissionState.setGranted(showRationale);
    // The result comes back asynchronously in onRequestPermissionsResult under
    // PERMISSION_LOCATION.
    requestPermissions(
        new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION);
  }

  /**
   * A null location removes the marker of that type. Otherwise the existing marker is reused or
   * one is created, then moved and made visible, which also undoes hideMarker.
   */
  public void setMarkerPosition(int type, LatLng location) {
    if (googleMap == null) {
      return;
    }
    if (location == null) {
      removeMarker(type);
      return;
    }
    Marker marker = markers.get(type);
    if (marker == null) {
      marker = addMarker(type, location);
    }
    marker.setPosition(location);
    marker.setVisible(true);
  }

  public void setMarkerLocation(int type, Address address) {
    if (googleMap == null) {
      return;
    }
    setMarkerPosition(type, address == null ? null : new LatLng(address.getLatitude(), address.getLongitude()));
  }

  public void setMarkerIcon(int resId) {
    centerMarkerView.setMarkerIcon(resId);
  }

  /**
   * While dimmed, the overlay swallows all touches and undims on the next lift; see
   * dispatchTouchEvent.
   */
  public void setMapDimmed(boolean dimmed) {
    overlayLayout.setDimmed(dimmed);
  }

  /**
   * Does nothing unless isBalloonReady holds. It then shows the balloon views at once, without
   * animation.
   */
  public void setFavoriteShortcutEnabled(boolean enabled) {
    if (!isBalloonReady()) {
      return;
    }
    balloonController.setShortcutEnabled(enabled);
    balloonController.animateViews(true, false, 0L);
  }

  /**
   * Ignored before the map is ready, so scrollEnabled keeps the true value that onMapReady sets.
   */
  public void setScrollEnabled(boolean enabled) {
    if (googleMap == null) {
      return;
    }
    this.scrollEnabled = enabled;
    googleMap.getUiSettings().setScrollGesturesEnabled(enabled);
  }
  public void setMarkerButtonText(int textRes) {
    centerMarkerView.setMarkerBtnText(textRes);
  }

  public void setMarkerEnabled(boolean enabled) {
    centerMarkerView.setMarkerEnabled(enabled);
  }

  /**
   * Animated absolute zoom. The second argument of zoomCamera is passed on to zoomCameraBy as its
   * animate flag.
   */
  public void zoomTo(float zoom) {
    zoomCamera(zoom, true);
  }

  /**
   * Converts an absolute level into a relative step around the marker. For example, from 15.0 to
   * 17.2 it zooms by 2.2.
   */
  public void zoomCamera(float zoom, boolean removePending) {
    if (googleMap == null) {
      return;
    }
    Timber.d("zoomCamera current zoom: " + getZoom() + " new zoom: " + zoom);
    zoomCameraBy(zoom - getZoom(), removePending);
  }

  /**
   * Jumps without animation, unlike zoomTo.
   */
  public void zoomToDefault() {
    zoomCamera(defaultMapZoom, false);
  }

  public void zoomToDetail() {
    zoomTo(closestMapZoom);
  }

  /**
   * Tells the listener first, even when nothing ends up being framed. cn counts included points,
   * not distinct ones, so two markers at the same spot still take the bounds path.
   */
  public void fitMarkers() {
    if (googleMap == null) {
      return;
    }
    MapEventListener listener = this.mapListener;
    if (listener == null) {
      return;
    }
    listener.onBeforeFitMarkers();

    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    Set<Map.Entry<Integer, Marker>> mapMarks = markers.entrySet();
    int cn = 0;
    for (Map.Entry<Integer, Marker> entry : mapMarks) {
      Marker marker = entry.getValue();
      if (!marker.isVisible()) {
        continue;
      }
      builder.include(marker.getPosition());
      ++cn;
    }
    for (Polyline polyline : polylines) {
      for (LatLng latLng : polyline.getPoints()) {
        builder.include(latLng);
        ++cn;
      }
    }
    // Nothing visible and no polyline points, so the camera is left as it is.
    if (cn == 0) {
      return;
    }
    // A single point has bounds with no extent, so the camera centers on it at closestMapZoom
    // instead of fitting bounds.
    if (cn == 1) {
      CameraUpdate newLatLngZoom =
          CameraUpdateFactory.newLatLngZoom(builder.build().getCenter(), closestMapZoom);
      googleMap.animateCamera(newLatLngZoom, 500, null);
      return;
    }
    int padding = getResources().getDimensionPixelSize(R.dimen.map_marker_bound_padding);
    CameraUpdate newLatLngBounds = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
    googleMap.animateCamera(newLatLngBounds, 500, null);
  }

  /**
   * Keeps the marker in the map so setMarkerPosition can show it again. Hidden markers are skipped
   * by fitMarkers and by touch hit tests.
   */
  public void hideMarker(int type) {
    Marker marker = markers.get(type);
    if (marker == null) {
      return;
    }
    marker.setVisible(false);
  }

  public boolean isFlinging() {
    return flinging;
  }

  public boolean isMarkerEnabled() {
    return centerMarkerView.isMarkerBtnEnabled();
  }

  public boolean isZoomedIn() {
    return getZoom() >= closestMapZoom;
  }

  /**
   * Moves without animation. With zoom set, it uses closestMapZoom and keeps the point under the
   * center marker.
   */
  public void moveToLatLng(LatLng latlng, boolean zoom) {
    if (googleMap == null || latlng == null) {
      return;
    }
    if (zoom) {
      moveCameraToLatLngZoom(latlng, closestMapZoom);
      return;
    }
    moveCameraToLatLng(latlng);
  }

  public void moveToPoint(Address p) {
    if (googleMap == null || p == null) {
      return;
    }
    moveCameraTo(p.getLatitude(), p.getLongitude());
  }

  public void moveToPointZoom(Address p, float zoom) {
    if (googleMap == null || p == null) {
      return;
    }
    moveCameraToZoom(p.getLatitude(), p.getLongitude(), zoom);
  }

  /**
   * Builds a LatLng and goes through moveToLatLng, so the camera jumps rather than animates.
   */
  public void animateToPoint(Address p, boolean zoom) {
    if (googleMap == null || p == null) {
      return;
    }
    LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
    moveToLatLng(latLng, zoom);
  }

  public void moveToCurrentLocation(boolean animate) {
    moveToMyLocation(animate, false);
  }

  /**
   * Returns silently when the activity is gone or permission is missing. When GPS is off,
   * updateGpsState returns true and the FlagSetting post opens location settings through
   * onToggleGpsServiceEvent, which works while the fragment is registered between onStart and
   * onStop.
   */
  public void moveToMyLocation(boolean animate, boolean zoom) {
    FragmentActivity activity = getActivity();
    if (!MapUtils.isActivityAlive(activity)) {
      return;
    }
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    if (updateGpsState()) {
      EventBus.getDefault().post(new FlagSetting(true));
      return;
    }
    // The cached fix is used first, with the zoom flag applying level 15. Without a fix, updates
    // are requested and the callback moves the camera without changing the zoom.
    LatLng myLocation = locationProvider.getCurrentLocation();
    if (myLocation != null) {
      if (animate) {
        if (zoom) {
          animateCameraToLatLngZoom(myLocation, 15.0f, null);
          return;
        }
        animateCameraToLatLng(myLocation, null);
        return;
      }
      if (zoom) {
        moveCameraToLatLngZoom(myLocation, 15.0f);
        return;
      }
      moveCameraToLatLng(myLocation);
      return;
    }
    locationProvider.requestUpdates(
        new LocationCallback() {
          @Override
          public void onLocationResult(LocationResult locationResult) {
            // A null result leaves the camera where it is.
            if (locationResult == null) {
              return;
            }
            Location lastLocation = locationResult.getLastLocation();
            if (animate) {
              animateCameraTo(lastLocation.getLatitude(), lastLocation.getLongitude(), null);
            } else {
              moveCameraTo(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
          }
        },
        Looper.myLooper());
  }

  public void setZoomEnabled(boolean enabled) {
    if (googleMap != null) {
      googleMap.getUiSettings().setZoomGesturesEnabled(enabled);
    }
  }

  public void setRotateEnabled(boolean enabled) {
    if (googleMap != null) {
      googleMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }
  }

  /**
   * Mode 0 lets the map be dragged; any other mode holds it where it is.
   */
  public void setTouchMode(int mode) {
    setScrollEnabled(mode == 0);
  }

  /**
   * Any nonzero mode turns traffic on; 0 turns it off.
   */
  public void setTrafficMode(int mode) {
    if (googleMap != null) {
      googleMap.setTrafficEnabled(mode != 0);
    }
  }

  /**
   * Keeps the markers of the first count types and removes the others.
   */
  public void setMarkerCount(int count) {
    // Iterates a copy of the keys because removeMarker removes entries from markers while the loop
    // runs.
    for (Integer type : new ArrayList<>(markers.keySet())) {
      if (type >= count) {
        removeMarker(type);
      }
    }
  }

  /**
   * A level of 0 or less keeps the current zoom.
   */
  public void setZoomLevel(int level) {
    if (level > 0) {
      // The int level is widened to a float zoom and animated.
      zoomTo(level);
    }
  }

  public boolean isDragging() {
    return touchingMap || scrolling;
  }

  /**
   * Records the current marker position so the next onCameraIdle compares against it and does not
   * report an unchanged center.
   */
  public void refreshCenterMarker() {
    lastCenter = getCenterLatLng();
    setMarkerVisible(true);
  }

  public void refreshPickingMarker() {
    setMarkerVisible(false);
  }

  /**
   * Removes the pins; the pickup pin (type R.drawable.pin_pickup) stays unless removePickup is set.
   */
  public void resetPins(boolean removePickup, boolean zoomToDefault) {
    // Iterates a copy of the keys because removeMarker changes the map during the loop.
    for (Integer type : new ArrayList<>(markers.keySet())) {
      if (type != R.drawable.pin_pickup || removePickup) {
        removeMarker(type);
      }
    }
    if (zoomToDefault) {
      zoomToDefault();
    }
  }

  /**
   * Places the pickup pin and then jumps there. A zoomLevel of 0 or less falls back to
   * defaultMapZoom, for example 0 gives 15.0.
   */
  public void showLandmarkPins(int zoomLevel, Address address) {
    if (address == null) {
      return;
    }
    setMarkerLocation(R.drawable.pin_pickup, address);
    moveToPointZoom(address, zoomLevel > 0 ? zoomLevel : defaultMapZoom);
  }

  public void animateTopControls(boolean visible, boolean animate, long duration) {
    ViewAnimator.animateVisibility(actionButton, visible, animate, duration);
  }

  public void animateBottomControls(boolean visible, boolean animate, long duration) {
    ViewAnimator.animateVisibility(centerMarkerView, visible, animate, duration);
  }

  /**
   * Removes the marker both from the map view and from markers, so a later setMarkerPosition
   * creates it again.
   */
  public void removeMarker(int type) {
    Marker marker = markers.remove(type);
    if (marker == null) {
      return;
    }
    marker.remove();
  }

  /**
   * The event listener comes from the context directly or from a MapListenerProvider, in that
   * order of preference. The place listener is set only when the context implements it, which also
   * decides whether the favorite balloon loads.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MapEventListener) {
      this.mapListener = (MapEventListener) context;
    } else if (context instanceof MapListenerProvider) {
      this.mapListener = ((MapListenerProvider)context).getMapListener();
    }
    if (context instanceof PlaceSelectionListener) {
      this.placeSelectionListener = (PlaceSelectionListener) context;
    }
  }

  /**
   * Each idle refreshes the GPS state and reschedules updateFindIcon before any other check.
   * Reports are then withheld while there is no listener, a pinch is in progress, cameraIdleReady
   * is false or a finger is down. The touch-up and scroll paths also call this directly.
   */
  @Override
  public void onCameraIdle() {
    updateGpsState();
    handler.removeCallbacks(updateFindIcon);
    handler.postDelayed(updateFindIcon, 300);

    if (mapListener == null
        || overlayLayout.isScaling()
        || !cameraIdleReady
        || touchingMap) {
      return;
    }
    final LatLng latLng = getCenterLatLng();
    // A move within the 2.0 distance check counts as no move. A fling that settled in place
    // reports onDimmerClicked instead of a center change.
    if (lastCenter != null && MapUtils.isWithinDistance(lastCenter, latLng, 2.0f)) {
      if (flinging) {
        flinging = false;
        mapListener.onDimmerClicked();
      }
      return;
    }
    // A fling that moved the center reports onMapMoveUp before onMapCenterChanged. lastCenter is
    // then updated so the next idle compares against this position.
    if (flinging) {
      flinging = false;
      Timber.d("onCameraIdle call onMapMoveUp");
      mapListener.onMapMoveUp();
    }
    mapListener.onMapCenterChanged(latLng);
    lastCenter = latLng;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A single update is requested early so that getCurrentLocation has a fix ready for
    // moveToMyLocation.
    locationProvider = new LocationProvider(getContext(), LocationServices.getFusedLocationProviderClient(requireActivity()));
    locationProvider.requestSingleUpdate(Looper.myLooper());
    locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    accentColor = ContextCompat.getColor(getContext(), R.color.ac);

    initPermissionHelpers(savedInstanceState);
    // Only the saved camera target is kept. onMapReady later animates to it once the listener has
    // been told the map is ready.
    if (savedInstanceState != null) {
      CameraPosition lastCameraPosition =
          savedInstanceState.getParcelable("center_lat_lng");
      if (lastCameraPosition != null) {
        lastCenter = lastCameraPosition.target;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The map view from super is wrapped rather than returned, so the overlay becomes the
    // fragment's root and onViewCreated receives the overlay.
    View mapView = super.onCreateView(inflater, container, savedInstanceState);
    centerMarkerView = new CenterMarkerView(getContext());
    actionButton = new ImageButton(getContext(), null, R.style.SquareButton);
    actionButton.setScaleType(ImageView.ScaleType.CENTER);
    actionButton.setId(R.id.maps_action_button);
    actionButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_button_white));
    actionButton.setOnClickListener(actionClickListener);
    TextView balloonView =
        (TextView)
            inflater.inflate(R.layout.view_text_balloon, container, false);
    // It starts invisible; balloonController decides when to show it.
    FloatingActionButton favoriteView = new FloatingActionButton(getContext());
    favoriteView.setBackgroundTintList(
        ColorStateList.valueOf(ContextCompat.getColor(getContext(), android.R.color.white)));
    favoriteView.setImageResource(R.drawable.ico_favo_star);
    favoriteView.setVisibility(View.INVISIBLE);
    balloonController =
        new FavoriteShortcutBalloon(balloonView, favoriteView, getContext(), balloonListener);
    overlayLayout =
        new GestureOverlayLayout(
            getContext(), mapView, centerMarkerView, actionButton, favoriteView, balloonView);
    return overlayLayout;
  }

  /**
   * Stops the location updates that onCreate and moveToMyLocation requested, and removes any
   * markers still held.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    permissionHelper = null;
    locationProvider.stopUpdates();
    for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {
      entry.getValue().remove();
    }
  }

  /**
   * Clears markers along with the view, so that markers built for an old view are not reused by
   * setMarkerPosition.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();

    for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {
      entry.getValue().remove();
    }
    markers.clear();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    this.mapListener = null;
    this.placeSelectionListener = null;
  }

  /**
   * Zoom gestures are turned off on the map so the overlay's ScaleGestureDetector handles pinches;
   * dispatchTouchEvent runs it only while the map's own zoom gestures are disabled.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    Timber.d("onMapReady");
    googleMap.setMapStyle(MapStyleKtKt.loadMapStyle(requireContext()));
    googleMap.setTrafficEnabled(false);
    googleMap.setIndoorEnabled(false);
    googleMap.setBuildingsEnabled(false);
    googleMap.setOnCameraIdleListener(this);
    scrollEnabled = true;
    UiSettings uiSettings = googleMap.getUiSettings();
    uiSettings.setZoomControlsEnabled(false);
    uiSettings.setMyLocationButtonEnabled(false);
    uiSettings.setScrollGesturesEnabled(scrollEnabled);
    uiSettings.setCompassEnabled(false);
    uiSettings.setTiltGesturesEnabled(false);
    uiSettings.setRotateGesturesEnabled(false);
    uiSettings.setZoomGesturesEnabled(false);
    // Maps the clicked marker back to its type key. Returning true consumes the click so the map
    // skips its default marker handling, while false for unknown markers or no listener leaves the
    // default behavior.
    googleMap.setOnMarkerClickListener(
        new GoogleMap.OnMarkerClickListener() {
          @Override
          public boolean onMarkerClick(final Marker marker) {
            if (mapListener == null) {
              return false;
            }
            for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {
              if (!entry.getValue().equals(marker)) {
                continue;
              }
              mapListener.onMarkerClicked(entry.getKey(), marker);
              return true;
            }
            return false;
          }
        });
    // Assigned only after configuration. Until this point every public method sees null and
    // returns early.
    this.googleMap = googleMap;
    googleMap.moveCamera(CameraUpdateFactory.zoomTo(defaultMapZoom));
    // With no CoordinatorLayout ancestor, neither padding nor the listener's onMapReady runs, and
    // cameraIdleReady stays false, so no center reports are sent.
    if (coordinatorParent == null) {
      return;
    }
    updatePadding(
        MapUtils.findViewsByTag(coordinatorParent, getString(R.string.map_top_padding_behavior)),
        MapUtils.findViewsByTag(coordinatorParent, getString(R.string.map_bottom_padding_behavior)));
    // cameraIdleReady is set before the listener is called, so camera moves the listener makes are
    // reported.
    if (mapListener != null && this.googleMap != null) {
      cameraIdleReady = true;
      mapListener.onMapReady(this.googleMap);
      if (lastCenter != null) {
        animateCameraToLatLng(lastCenter, null);
      }
    }
  }

  @Override
  public void onPause() {
    balloonController.dispose();
    super.onPause();
  }

  /**
   * A grant of fine location moves to the current position and stops checking. Each other result
   * asks permissionState, given the fresh rationale flag, whether to show the settings dialog.
   * super is always called afterwards.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == PERMISSION_LOCATION) {
      for (int i = 0; i < permissions.length; i++) {
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          moveToCurrentLocation(true);
          return;
        }
        boolean show =
            ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(),
                permissions[i]);
        if (permissionState.shouldShowRationale(grantResults[i], show)) {
          permissionState.showDialog(getActivity(), new DefaultDialogLabels());
        }
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Refreshes the GPS icon and broadcast on return. The favorite balloon loads only when a place
   * listener is present.
   */
  @Override
  public void onResume() {
    super.onResume();
    updateGpsState();
    if (hasPlaceSelectionListener()) {
      balloonController.load();
    }
  }

  /**
   * Stores the permission dialog state and the camera position under the keys that
   * initPermissionHelpers and onCreate read back.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putSerializable("display_app_setting_for_permission", permissionState);
    if (googleMap != null) {
      outState.putParcelable("center_lat_lng", googleMap.getCameraPosition());
    }
    super.onSaveInstanceState(outState);
  }

  /**
   * Both objects are registered so that FlagSetting and other posts reach them only while the
   * fragment is started. onStop unregisters them in reverse order.
   */
  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
    EventBus.getDefault().register(permissionHelper);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(permissionHelper);
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * Opens the system location source settings screen. moveToMyLocation posts this event when GPS
   * is off.
   */
  @Subscribe
  public void onToggleGpsServiceEvent(FlagSetting flag) {
    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    startActivity(intent);
  }

  /**
   * Waits for a settled layout so that findCoordinatorParent sees attached parents and
   * updatePadding measures real sizes.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    runWhenLaidOut(
        view,
        new Consumer<View>() {
          @Override
          public void accept(View laidOut) {
            initMapAsync(laidOut);
          }
        });
  }

  /**
   * The parent must be found before getMapAsync, because onMapReady needs coordinatorParent for
   * padding and for notifying the listener.
   */
  private void initMapAsync(View view) {
    findCoordinatorParent(view);
    getMapAsync(this);
  }

  /**
   * Walks up to the first view whose layout params are CoordinatorLayout params, which is a direct
   * child of a CoordinatorLayout. It attaches PaddingBehavior there and stores that view's parent.
   * If no such view exists, coordinatorParent stays null.
   */
  private void findCoordinatorParent(View view) {
    while (!(view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
      ViewParent parent = view.getParent();
      if (!(parent instanceof ViewGroup)) {
        break;
      }
      view = (View) parent;
    }
    if (view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
      ((CoordinatorLayout.LayoutParams) view.getLayoutParams())
          .setBehavior(new PaddingBehavior());
      coordinatorParent = (ViewGroup) view.getParent();
    }
  }

  /**
   * Returns true when the GPS provider is disabled, which is the reverse of its name. It also
   * posts the enabled state as a BooleanValue and grays the action icon when GPS is off.
   */
  private boolean updateGpsState() {
    boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    if (!isEnabled) {
      actionButton.setImageResource(R.drawable.ic_gps_gray_900);
    }
    EventBus.getDefault().post(new BooleanValue(isEnabled));
    return !isEnabled;
  }

  /**
   * The child order sets the drawing order: map, center marker, action button, favorite, balloon
   * and, on top, the dim layer. It intercepts touches in dispatchTouchEvent before they reach the
   * map.
   */
  class GestureOverlayLayout extends FrameLayout {

    /**
     * The size of the pickup pin bitmap, used as the hit box for every marker, whatever its icon.
     */
    private final float pinHeight;
    private final float pinWidth;
    private GestureDetectorCompat gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Set on the second down of a double tap and cleared by scroll, fling or pinch. If it is still
     * set on the second lift, the camera zooms in by one level.
     */
    private boolean pendingZoomReset;
    /**
     * The previous pointer count, so onMapMultiTouch fires once when a second finger lands rather
     * than on every move.
     */
    private int lastPointerCount;
    private View actionButton;
    private View favoriteButton;
    private View dimOverlay;
    private boolean dimmed;
    private GestureDetector.SimpleOnGestureListener gestureListener =
        new GestureDetector.SimpleOnGestureListener() {
          // True during the second tap of a double tap, so that its down does not also report
          // onMapTouch.
          private boolean doubleTapHeld;

          // Returns false so the detector does not consume the down and the map still receives it.
          @Override
          public boolean onDown(MotionEvent motionEvent) {
            flinging = false;
            scrolling = false;
            if (!doubleTapHeld
                && !isTouchOnMarkerOrButton(motionEvent)) {
              Timber.d("onDown call onMapTouch");
              touchingMap = true;
              mapListener.onMapTouch();
            }
            return false;
          }

          // Returning true consumes the double-tap events, so the map does not run its own
          // double-tap zoom and the zoom-by-one on lift is the only one applied.
          @Override
          public boolean onDoubleTapEvent(MotionEvent e) {
            flinging = false;
            scrolling = false;
            if (e == null || isTouchOnMarkerOrButton(e)) {
              return false;
            }
            int action = e.getAction();
            switch (action) {
              case MotionEvent.ACTION_CANCEL:
              case MotionEvent.ACTION_UP:
                touchingMap = false;
                doubleTapHeld = false;
                if (pendingZoomReset) {
                  zoomCameraBy(1.0f, true);
                }
                Timber.d("onDoubleTapEvent call onMapTouchUp");
                mapListener.onDimmerClicked();
                break;
              case MotionEvent.ACTION_DOWN:
                pendingZoomReset = true;
                doubleTapHeld = true;
                touchingMap = true;
                Timber.d("onDoubleTapEvent call onMapMultiTouch");
                mapListener.onMapMultiTouch();
                break;
              default:
                break;
            }
            return true;
          }

          // Only the first fling of a gesture reports onMapMove. flinging then stays set until
          // onCameraIdle or the next down. Returning false lets the map perform the fling.
          @Override
          public boolean onFling(
              MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            touchingMap = false;
            pendingZoomReset = false;
            if (isTouchOnMarkerOrButton(motionEvent)) {
              return false;
            }
            if (!flinging) {
              Timber.d("onFling call onMapMove");
              scrolling = false;
              flinging = true;
              mapListener.onMapMove();
            }
            return false;
          }

          // The first single-finger scroll reports onMapMove. A step under 10 px on both axes also
          // runs onCameraIdle at once. Returning false lets the map pan.
          @Override
          public boolean onScroll(
              MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            if (motionEvent == null
                || motionEvent1 == null
                || isTouchOnMarkerOrButton(motionEvent)) {
              return false;
            }
            if (!scrolling && motionEvent1.getPointerCount() < 2) {
              Timber.d("onScroll call onMapMove");
              scrolling = true;
              mapListener.onMapMove();
              if (Math.abs(v) < 10 && Math.abs(v1) < 10) {
                onCameraIdle();
              }
            }
            pendingZoomReset = false;
            return false;
          }

          // Clears all gesture flags. A tap on open map reports onDimmerClicked and is consumed.
          @Override
          public boolean onSingleTapUp(MotionEvent e) {
            scrolling = false;
            flinging = false;
            touchingMap = false;
            if (isTouchOnMarkerOrButton(e)) {
              return false;
            }
            Timber.d("onSingleTapUp call onMapTouchUp");
            mapListener.onDimmerClicked();
            return true;
          }
        };
    /**
     * Damps the pinch with a fourth root. For example, a factor of 1.1 becomes about 1.024, and at
     * zoom 15 the target is about 15.36. The argument to zoomCameraBy reduces to newZoom −
     * currentZoom, about 0.36, applied at once around the marker.
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleListener =
        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
          @Override
          public boolean onScale(ScaleGestureDetector detector) {
            if (googleMap == null) {
              return false;
            }
            pendingZoomReset = false;
            float scaleFactor = detector.getScaleFactor();
            scaleFactor = (float) Math.pow(scaleFactor, 1.0 / 4.0);
            float currentZoom = getZoom();
            float newZoom = scaleFactor * currentZoom;
            zoomCameraBy(currentZoom - (currentZoom - newZoom) - currentZoom, false);
            return true;
          }
        };

    GestureOverlayLayout(
        Context context,
        View mapView,
        View centerMarkerView,
        View actionButton,
        View favoriteView,
        View balloonView) {
      super(context);
      gestureDetector = new GestureDetectorCompat(context, gestureListener);
      scaleDetector = new ScaleGestureDetector(context, scaleListener);
      // Quick scale lets a double tap followed by a vertical drag zoom. It pairs with
      // pendingZoomReset, which a drag or pinch clears.
      ScaleGestureDetectorCompat.setQuickScaleEnabled(scaleDetector, true);
      this.actionButton = actionButton;
      this.favoriteButton = favoriteView;

      dimOverlay = new FrameLayout(context);
      // Not clickable, so while not dimmed it does not take touches from the views beneath. While
      // dimmed, dispatchTouchEvent consumes everything instead.
      dimOverlay.setClickable(false);

      addView(mapView);
      addView(
          centerMarkerView,
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
      // The top margin clears the status bar and toolbar. updatePadding recomputes it later.
      addView(actionButton, buildTopEndParams(getToolbarOffset() + margin, actionButtonSize));
      addView(favoriteView, buildBottomEndParams(favoriteMargin));
      addView(balloonView, buildBottomEndParams(balloonMargin));
      addView(
          dimOverlay,
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));

      // Decoding bounds only reads the pin's size and allocates no bitmap.
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(getResources(), R.drawable.pin_pickup, options);
      pinHeight = options.outHeight;
      pinWidth = options.outWidth;
    }

    /**
     * A marker is hit when the touch lies in a box pinWidth wide centered on its point and
     * pinHeight tall ending at it, matching the bottom-center anchor. Hidden markers are skipped.
     * Otherwise it tests the action button, the center marker's button and the favorite button.
     */
    private boolean isTouchOnMarkerOrButton(MotionEvent event) {
      if (event == null) {
        return false;
      }
      for (Map.Entry<Integer, Marker> entry : markers.entrySet()) {
        Marker marker = entry.getValue();
        if (!marker.isVisible()) {
          continue;
        }
        Point markerPoint = googleMap.getProjection().toScreenLocation(marker.getPosition());
        if (event.getRawX() > markerPoint.x - pinWidth / 2f
            && event.getRawX() < markerPoint.x + pinWidth / 2f
            && event.getRawY() > markerPoint.y - pinHeight
            && event.getRawY() < markerPoint.y) {
          return true;
        }
      }
      View rawMarkerButton =
          centerMarkerView.getMarkerBtn();
      return isPointInView(event, actionButton)
          || isPointInView(event, rawMarkerButton)
          || isPointInView(event, favoriteButton);
    }

    private FrameLayout.LayoutParams buildBottomEndParams(int bottomMargin) {
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
      params.setMargins(margin, margin, margin, bottomMargin);
      return params;
    }

    private FrameLayout.LayoutParams buildTopEndParams(int topMargin, int size) {
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
      params.setMargins(margin, topMargin, margin, margin);
      return params;
    }

    /**
     * Compares the touch position relative to this layout with the view's bounds in this layout.
     * The edges themselves do not count.
     */
    private boolean isPointInView(MotionEvent event, View view) {
      return event.getX() > view.getLeft()
          && event.getX() < view.getRight()
          && event.getY() > view.getTop()
          && event.getY() < view.getBottom();
    }

    /**
     * Map panning is allowed only for one finger and only while scrollEnabled is true. The move
     * from at most one pointer to several reports onMapMultiTouch once per gesture.
     */
    private void updateGestureState(MotionEvent event) {
      if (googleMap == null) {
        return;
      }
      int pointerCount = event.getPointerCount();
      googleMap.getUiSettings().setScrollGesturesEnabled(pointerCount == 1 && scrollEnabled);
      if (pointerCount > 1 && lastPointerCount <= 1) {
        Timber.d("updateGestureState call onMapMultiTouch");
        mapListener.onMapMultiTouch();
      }
      lastPointerCount = pointerCount;
    }

    /**
     * Checks run in a fixed order: disabled scrolling, dimming, pointer state, pinch, gesture
     * detector, then the lift handling. Each earlier branch that returns bypasses the later ones.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
      if (googleMap == null || mapListener == null) {
        return super.dispatchTouchEvent(event);
      }

      if (scrollParent != null) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            scrollParent.requestDisallowInterceptTouchEvent(false);
            break;
          default:
            scrollParent.requestDisallowInterceptTouchEvent(true);
            break;
        }
      }

      // With scrolling disabled, a down only notifies the host and the event still goes to the
      // children. The touch flags are cleared so onCameraIdle is not blocked.
      if (!scrollEnabled) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          Timber.d("dispatchTouchEvent call onDisabledMapTouch");
          mapListener.onDisabledMapTouch();
        }
        touchingMap = false;
        flinging = false;
        return super.dispatchTouchEvent(event);
      }

      // While dimmed, every event is consumed so the map does not move. A lift undims and reports
      // onDimmerClicked.
      if (dimmed) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            setDimmed(false);
            Timber.d("dispatchTouchEvent dimAndDisable call onMapTouchUp");
            mapListener.onDimmerClicked();
            break;
          default:
            break;
        }
        touchingMap = false;
        scrolling = false;
        flinging = false;
        return true;
      }

      updateGestureState(event);

      // While a pinch is in progress, its events are consumed so the map neither pans nor flings
      // during the zoom.
      if (!googleMap.getUiSettings().isZoomGesturesEnabled()) {
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) {
          touchingMap = true;
          flinging = false;
          scrolling = false;
          return true;
        }
      }

      // Events consumed by the gesture detector, such as double taps and open-map single taps,
      // never reach the map.
      if (gestureDetector.onTouchEvent(event)) {
        return true;
      }

      // On a lift that is neither a fling nor on a control, touchingMap is cleared first so that
      // the direct onCameraIdle call can report the new center. The host then receives
      // onDimmerClicked.
      switch (event.getAction()) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          touchingMap = false;
          scrolling = false;
          Timber.d("dispatchTouchEvent touch up/cancel mIsMapFlinging: " + flinging);
          if (flinging || isTouchOnMarkerOrButton(event)) {
            break;
          }
          onCameraIdle();
          Timber.d("dispatchTouchEvent call onMapTouchUp");
          mapListener.onDimmerClicked();
          break;
        default:
          break;
      }

      return super.dispatchTouchEvent(event);
    }

    boolean isScaling() {
      return scaleDetector.isInProgress();
    }

    /**
     * Dimming raises the overlay to the largest Z so it draws above the other children. Undimming
     * clears its background and drops it back.
     */
    void setDimmed(boolean dim) {
      this.dimmed = dim;
      final ColorDrawable dimDrawable =
          dim
              ? new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dim))
              : null;
      dimOverlay.setBackground(dimDrawable);
      ViewCompat.setZ(dimOverlay, dim ? Float.MAX_VALUE : Float.MIN_VALUE);
    }
  }

  /**
   * Attached to the coordinator child that holds the map. It treats every view tagged with the top
   * or bottom padding tag as a dependency, and it recomputes the map padding whenever one of them
   * moves or resizes, for example a sliding bottom sheet.
   */
  private class PaddingBehavior extends CoordinatorLayout.Behavior<View> {

    private String topPaddingTag;
    private String bottomPaddingTag;

    PaddingBehavior() {
      topPaddingTag = getString(R.string.map_top_padding_behavior);
      bottomPaddingTag = getString(R.string.map_bottom_padding_behavior);
    }

    @Override
    public boolean layoutDependsOn(
        CoordinatorLayout parent, View child, View dependency) {
      return topPaddingTag.equals(dependency.getTag())
          || bottomPaddingTag.equals(dependency.getTag());
    }

    @Override
    public boolean onDependentViewChanged(
        CoordinatorLayout parent,
        View child,
        View dependency) {
      // Returns false in every case because the child's own position is never changed here; only
      // the map's padding is.
      if (googleMap == null) {
        return false;
      }
      List<View> tops = MapUtils.findViewsByTag(parent, topPaddingTag);
      List<View> bottoms = MapUtils.findViewsByTag(parent, bottomPaddingTag);
      updatePadding(tops, bottoms);
      return false;
    }
  }
  /**
   * Lets a host supply the event listener through another object instead of implementing it
   * directly. onAttach checks for it only when the context is not itself a MapEventListener.
   */
  public interface MapListenerProvider {
    MapEventListener getMapListener();
  }
  /**
   * Events come from the gesture overlay, onCameraIdle, fitMarkers and onMapReady. onMapReady is
   * called only when a CoordinatorLayout ancestor was found.
   */
  public interface MapEventListener {
    void onMapReady(GoogleMap map);

    /**
     * Sent after the camera settles on a center that differs from lastCenter, and not while a
     * finger is down or a pinch is running.
     */
    void onMapCenterChanged(LatLng latLng);

    void onMapMove();

    /**
     * Sent when a fling's camera settles on a new center, just before onMapCenterChanged.
     */
    void onMapMoveUp();

    /**
     * Sent on a tap or lift on open map, when the dim layer is lifted, and when a fling settles in
     * place.
     */
    void onDimmerClicked();

    void onBeforeFitMarkers();

    void onMapMultiTouch();

    void onMapTouch();

    void onDisabledMapTouch();

    /**
     * The type is the marker's drawable resource key in markers.
     */
    void onMarkerClicked(int type, Marker marker);
  }

  /**
   * The host receives favorites as addresses. isPlaceSelectionEnabled gates whether the favorite
   * shortcut may be shown.
   */
  public interface PlaceSelectionListener {
    void onPlaceSelected(Address address);

    boolean isPlaceSelectionEnabled();
  }
}
