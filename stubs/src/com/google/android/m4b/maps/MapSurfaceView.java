// Stand-in view for the m4b Maps SDK map view (SDK not served): draws no map tiles; pans on drag and clicks markers on tap.
package com.google.android.m4b.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** The view SupportMapFragment returns; apps may add their own views on top of it. */
final class MapSurfaceView extends FrameLayout {

  private final int touchSlop;
  private GoogleMap map;
  private float downX;
  private float downY;
  private float lastX;
  private float lastY;
  private boolean dragging;

  MapSurfaceView(Context context) {
    super(context);
    setWillNotDraw(false);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  void setMap(GoogleMap map) {
    this.map = map;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (map != null) {
      map.draw(canvas);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (map == null) {
      return super.onTouchEvent(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = lastX = event.getX();
        downY = lastY = event.getY();
        dragging = false;
        return true;
      case MotionEvent.ACTION_MOVE:
        if (!dragging
            && map.getUiSettings().isScrollGesturesEnabled()
            && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
          dragging = true;
          map.gestureStarted();
        }
        if (dragging) {
          map.gesturePan(event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
      case MotionEvent.ACTION_UP:
        if (dragging) {
          dragging = false;
          map.gestureEnded();
        } else if (Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
          map.tap(event.getX(), event.getY());
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          dragging = false;
          map.gestureEnded();
        }
        return true;
      // Any other action, such as a second finger going down, is consumed and does nothing, so
      // this stub has no pinch-zoom, rotate or tilt gestures, which the SDK's map view does
      // handle.
      default:
        return true;
    }
  }
}
