// Stand-in for the m4b Maps SDK class UiSettings (SDK not served): remembers the switches, no rendering.
package com.google.android.m4b.maps;

/** Switches for the map's built-in controls and gestures, with the SDK's defaults. */
public final class UiSettings {

  private boolean zoomControlsEnabled;
  private boolean compassEnabled = true;
  private boolean myLocationButtonEnabled = true;
  private boolean indoorLevelPickerEnabled = true;
  private boolean mapToolbarEnabled = true;
  private boolean scrollGesturesEnabled = true;
  private boolean zoomGesturesEnabled = true;
  private boolean tiltGesturesEnabled = true;
  private boolean rotateGesturesEnabled = true;
  private boolean scrollGesturesEnabledDuringRotateOrZoom = true;

  UiSettings() {}

  public boolean isZoomControlsEnabled() {
    return zoomControlsEnabled;
  }

  public void setZoomControlsEnabled(boolean enabled) {
    zoomControlsEnabled = enabled;
  }

  public boolean isCompassEnabled() {
    return compassEnabled;
  }

  public void setCompassEnabled(boolean enabled) {
    compassEnabled = enabled;
  }

  public boolean isMyLocationButtonEnabled() {
    return myLocationButtonEnabled;
  }

  public void setMyLocationButtonEnabled(boolean enabled) {
    myLocationButtonEnabled = enabled;
  }

  public boolean isIndoorLevelPickerEnabled() {
    return indoorLevelPickerEnabled;
  }

  public void setIndoorLevelPickerEnabled(boolean enabled) {
    indoorLevelPickerEnabled = enabled;
  }

  public boolean isMapToolbarEnabled() {
    return mapToolbarEnabled;
  }

  public void setMapToolbarEnabled(boolean enabled) {
    mapToolbarEnabled = enabled;
  }

  public boolean isScrollGesturesEnabled() {
    return scrollGesturesEnabled;
  }

  /**
   * In this stub the switch is only stored and read back, and nothing acts on it. In the Maps SDK,
   * turning scroll gestures off stops the user from panning the map.
   */
  public void setScrollGesturesEnabled(boolean enabled) {
    scrollGesturesEnabled = enabled;
  }

  public boolean isZoomGesturesEnabled() {
    return zoomGesturesEnabled;
  }

  public void setZoomGesturesEnabled(boolean enabled) {
    zoomGesturesEnabled = enabled;
  }

  public boolean isTiltGesturesEnabled() {
    return tiltGesturesEnabled;
  }

  public void setTiltGesturesEnabled(boolean enabled) {
    tiltGesturesEnabled = enabled;
  }

  public boolean isRotateGesturesEnabled() {
    return rotateGesturesEnabled;
  }

  public void setRotateGesturesEnabled(boolean enabled) {
    rotateGesturesEnabled = enabled;
  }

  public boolean isScrollGesturesEnabledDuringRotateOrZoom() {
    return scrollGesturesEnabledDuringRotateOrZoom;
  }

  public void setScrollGesturesEnabledDuringRotateOrZoom(boolean enabled) {
    scrollGesturesEnabledDuringRotateOrZoom = enabled;
  }
}
