// Stand-in for Play services' LocationRequest (the device's location; this host has no Play services app):
// only the members the app calls.
package com.google.android.gms.location;

/** How often and how many times the fused client delivers a location. */
public class LocationRequest {

  private long interval = 60 * 60 * 1000L;
  private long fastestInterval = interval / 6;
  private int numUpdates = Integer.MAX_VALUE;
  private int priority = 102;

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public LocationRequest setInterval(long millis) {
    interval = millis;
    return this;
  }

  public LocationRequest setFastestInterval(long millis) {
    fastestInterval = millis;
    return this;
  }

  public LocationRequest setNumUpdates(int count) {
    // No check here, unlike Play services, which rejects a count of zero or less.
    numUpdates = count;
    return this;
  }

  public LocationRequest setPriority(int value) {
    priority = value;
    return this;
  }

  public long getInterval() {
    return interval;
  }

  public int getNumUpdates() {
    return numUpdates;
  }
}
