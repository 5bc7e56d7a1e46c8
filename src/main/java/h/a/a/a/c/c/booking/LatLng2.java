/*
 * Holds an immutable latitude/longitude pair built through Builder, with value equality and a hash
 * that is computed on first use and then reused.
 */
package h.a.a.a.c.c.booking;

/**
 * 緯度経度情報
 */
public final class LatLng2 {
  private final double latitude;

  private final double longitude;

  private transient volatile int cachedHash;

  private transient volatile boolean hashComputed;

  LatLng2(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LatLng2) {
      LatLng2 that = (LatLng2) o;
      // Compares bit patterns rather than using ==, so NaN equals NaN while 0.0 and -0.0 differ,
      // which agrees with Double.hashCode below.
      return Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(that.latitude)
       && Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(that.longitude);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!hashComputed) {
      int h = 1;
      h *= 1000003;
      h ^= Double.valueOf(latitude).hashCode();
      h *= 1000003;
      h ^= Double.valueOf(longitude).hashCode();
      cachedHash = h;
      // Set only after cachedHash is stored, and both are volatile, so a reader that sees true
      // also sees the finished hash.
      hashComputed = true;
    }
    return cachedHash;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private double latitude;

    private double longitude;

    Builder() {
    }

    /**
     * 緯度
     */
    public Builder latitude(double latitude) {
      this.latitude = latitude;
      return this;
    }

    /**
     * 経度
     */
    public Builder longitude(double longitude) {
      this.longitude = longitude;
      return this;
    }

    /**
     * Never fails: any coordinate that was not set stays 0.0.
     */
    public LatLng2 build() {
      return new LatLng2(latitude, longitude);
    }
  }
}
