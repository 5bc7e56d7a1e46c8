// Stand-in for Play services' LocationResult (the device's location; this host has no Play services app):
// only the members the app calls.
package com.google.android.gms.location;

import android.location.Location;
import java.util.List;

/** The locations of one delivery, oldest first. */
public class LocationResult {

  private final List<Location> locations;

  LocationResult(List<Location> locations) {
    this.locations = locations;
  }

  public Location getLastLocation() {
    return locations.isEmpty() ? null : locations.get(locations.size() - 1);
  }
}
