// Stand-in for the m4b Maps SDK class MapStyleOptions (SDK not served): holds the style JSON, no rendering.
package com.google.android.m4b.maps.model;

import android.content.Context;
import android.content.res.Resources;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A map style given as JSON text. */
public final class MapStyleOptions {

  private final String json;

  public MapStyleOptions(String json) {
    this.json = json;
  }

  /** Reads the style JSON from a raw resource; a missing or unreadable one throws NotFoundException. */
  public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
    try (InputStream in = context.getResources().openRawResource(resourceId)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
      return new MapStyleOptions(new String(out.toByteArray(), "UTF-8"));
    } catch (IOException e) {
      Resources.NotFoundException notFound =
          new Resources.NotFoundException("failed to read map style resource " + resourceId);
      notFound.initCause(e);
      throw notFound;
    }
  }
}
