// Stand-in for the m4b Maps SDK class BitmapDescriptorFactory (SDK not served): no rendering.
package com.google.android.m4b.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

  private BitmapDescriptorFactory() {}

  /**
   * This stub needs no earlier initialisation, unlike the SDK's factory, which throws until the
   * maps library has been initialised.
   */
  public static BitmapDescriptor fromResource(int resourceId) {
    return new BitmapDescriptor(resourceId, null);
  }

  public static BitmapDescriptor fromBitmap(Bitmap image) {
    return new BitmapDescriptor(0, image);
  }
}
