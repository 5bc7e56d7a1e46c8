// Stand-in for the m4b Maps SDK class BitmapDescriptor (SDK not served): remembers the image, no rendering.
package com.google.android.m4b.maps.model;

import android.graphics.Bitmap;

/** A marker image: a drawable resource id or a bitmap. */
public final class BitmapDescriptor {

  final int resourceId;
  final Bitmap bitmap;

  BitmapDescriptor(int resourceId, Bitmap bitmap) {
    this.resourceId = resourceId;
    this.bitmap = bitmap;
  }
}
