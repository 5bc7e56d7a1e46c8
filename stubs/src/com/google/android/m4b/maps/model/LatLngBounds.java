// Stand-in for the m4b Maps SDK class LatLngBounds (SDK not served): a plain value type, no rendering or network.
package com.google.android.m4b.maps.model;

/** A latitude/longitude rectangle; its longitude span may cross the 180th meridian. */
public final class LatLngBounds {

  public final LatLng southwest;
  public final LatLng northeast;

  public LatLngBounds(LatLng southwest, LatLng northeast) {
    if (northeast.latitude < southwest.latitude) {
      throw new IllegalArgumentException(
          "southern latitude exceeds northern latitude ("
              + southwest.latitude + " > " + northeast.latitude + ")");
    }
    this.southwest = southwest;
    this.northeast = northeast;
  }

  public static Builder builder() {
    return new Builder();
  }

  public LatLng getCenter() {
    double lat = (southwest.latitude + northeast.latitude) / 2.0;
    double west = southwest.longitude;
    double east = northeast.longitude;
    double lng = west <= east ? (west + east) / 2.0 : (west + east + 360.0) / 2.0;
    return new LatLng(lat, lng);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LatLngBounds)) {
      return false;
    }
    LatLngBounds other = (LatLngBounds) o;
    return southwest.equals(other.southwest) && northeast.equals(other.northeast);
  }

  @Override
  public int hashCode() {
    return 31 * southwest.hashCode() + northeast.hashCode();
  }

  @Override
  public String toString() {
    return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
  }

  /** Grows the smallest rectangle that holds every included point. */
  public static final class Builder {
    private double south = Double.POSITIVE_INFINITY;
    private double north = Double.NEGATIVE_INFINITY;
    private double west = Double.NaN;
    private double east = Double.NaN;

    public Builder() {}

    public Builder include(LatLng point) {
      south = Math.min(south, point.latitude);
      north = Math.max(north, point.latitude);
      double lng = point.longitude;
      if (Double.isNaN(west)) {
        west = lng;
        east = lng;
      } else if (!containsLongitude(lng)) {
        // Extends whichever side needs the shorter way round.
        if (((west - lng) % 360.0 + 360.0) % 360.0 < ((lng - east) % 360.0 + 360.0) % 360.0) {
          west = lng;
        } else {
          east = lng;
        }
      }
      return this;
    }

    private boolean containsLongitude(double lng) {
      return west <= east ? west <= lng && lng <= east : west <= lng || lng <= east;
    }

    public LatLngBounds build() {
      if (Double.isNaN(west)) {
        throw new IllegalStateException("no included points");
      }
      return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
  }
}
