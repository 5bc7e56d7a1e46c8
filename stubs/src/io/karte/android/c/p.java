// Stand-in for the KARTE SDK tracker (SDK not served): records events in memory, no network.
package io.karte.android.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

/**
 * Keeps each identify, track and view call in an in-memory list (oldest first) instead of sending
 * it. The trailing arguments (visitor id, title, completion listener) are kept where given.
 */
public final class p {

  /** One recorded call: kind is "identify", "track" or "view". */
  public static final class Record {
    public final String kind;
    public final String name;
    public final String title;
    public final JSONObject values;

    Record(String kind, String name, String title, JSONObject values) {
      this.kind = kind;
      this.name = name;
      this.title = title;
      this.values = values;
    }

    @Override
    public String toString() {
      return kind + " " + name + " " + values;
    }
  }

  private static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<>());

  private p() {}

  /** identify: the user's attributes. */
  public static void a(JSONObject values, n completion) {
    RECORDS.add(new Record("identify", "identify", null, values));
  }

  /** track: a prepared event. */
  public static void b(e_2 event, String visitorId, n completion) {
    RECORDS.add(new Record("track", event.eventName, null, event.values));
  }

  /** track: an event by name. */
  public static void c(String eventName, JSONObject values, n completion) {
    RECORDS.add(new Record("track", eventName, null, values));
  }

  /** view: a screen view, with an optional title. */
  public static void e(String viewName, String title, JSONObject values, n completion) {
    RECORDS.add(new Record("view", viewName, title, values));
  }

  /** What was recorded so far, oldest first (for tests). */
  public static List<Record> recorded() {
    synchronized (RECORDS) {
      return new ArrayList<>(RECORDS);
    }
  }
}
