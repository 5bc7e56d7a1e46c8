// Stand-in for the m4b Maps SDK class CameraPosition (SDK not served): a plain value type, no rendering or network.
package com.google.android.m4b.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Where the camera looks (target) and how far it is zoomed in. */
public final class CameraPosition implements Parcelable {

  public final LatLng target;
  public final float zoom;

  /**
   * Only target and zoom exist here; the SDK's CameraPosition also holds tilt and bearing, and its
   * constructor takes all four.
   */
  public CameraPosition(LatLng target, float zoom) {
    if (target == null) {
      throw new NullPointerException("null camera target");
    }
    this.target = target;
    this.zoom = zoom;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CameraPosition)) {
      return false;
    }
    CameraPosition other = (CameraPosition) o;
    return target.equals(other.target) && Float.compare(zoom, other.zoom) == 0;
  }

  @Override
  public int hashCode() {
    return 31 * target.hashCode() + Float.floatToIntBits(zoom);
  }

  @Override
  public String toString() {
    return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    target.writeToParcel(dest, flags);
    dest.writeFloat(zoom);
  }

  public static final Creator<CameraPosition> CREATOR =
      new Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel in) {
          LatLng target = LatLng.CREATOR.createFromParcel(in);
          return new CameraPosition(target, in.readFloat());
        }

        @Override
        public CameraPosition[] newArray(int size) {
          return new CameraPosition[size];
        }
      };
}
