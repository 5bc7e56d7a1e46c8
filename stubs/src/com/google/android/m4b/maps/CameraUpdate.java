// Stand-in for the m4b Maps SDK class CameraUpdate (SDK not served): plain camera arithmetic, no rendering.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.CameraPosition;

/** A camera change, made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera. */
public final class CameraUpdate {

  interface Change {
    /** The camera position this update leads to, from the map's current one. */
    CameraPosition apply(GoogleMap map);
  }

  final Change change;

  CameraUpdate(Change change) {
    this.change = change;
  }
}
