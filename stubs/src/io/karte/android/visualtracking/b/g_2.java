// Stand-in for the KARTE Visual Tracking hook (SDK not served): records hooked calls in memory, no network.
package io.karte.android.visualtracking.b;

/** Same hook as c_2.a, under the name some files call. */
public final class g_2 {

  private g_2() {}

  public static void a(String method, Object[] args) {
    c_2.a(method, args);
  }
}
