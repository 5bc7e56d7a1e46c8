// Stand-in for the KARTE Visual Tracking hook (SDK not served): records hooked calls in memory, no network.
package io.karte.android.visualtracking.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Called at the top of click handlers. Each call is kept in an in-memory list (oldest first): the
 * hooked method's name (null for lambda hooks) and its arguments.
 */
public final class c_2 {

  /** One hooked call. */
  public static final class Call {
    public final String method;
    public final List<Object> args;

    Call(String method, Object[] args) {
      this.method = method;
      this.args = args == null ? Collections.emptyList() : Arrays.asList(args.clone());
    }
  }

  private static final List<Call> CALLS = Collections.synchronizedList(new ArrayList<>());

  private c_2() {}

  /** A listener method, named like "android.view.View$OnClickListener#onClick", with its args. */
  public static void a(String method, Object[] args) {
    CALLS.add(new Call(method, args));
  }

  /** A lambda listener: the captured receiver(s) and the listener's args. */
  public static void b(Object[] args) {
    CALLS.add(new Call(null, args));
  }

  /** A method-reference listener: its owner and the clicked view. */
  public static void b(Object owner, Object view) {
    CALLS.add(new Call(null, new Object[] {owner, view}));
  }

  /** What was hooked so far, oldest first (for tests). */
  public static List<Call> recorded() {
    synchronized (CALLS) {
      return new ArrayList<>(CALLS);
    }
  }
}
