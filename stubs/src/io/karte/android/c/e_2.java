// Stand-in for the KARTE SDK event class (SDK not served): a plain value, sent nowhere.
package io.karte.android.c;

import org.json.JSONObject;

/** One tracking event: a name and its values. */
public class e_2 {

  public final String eventName;
  public final JSONObject values;

  public e_2(String eventName, JSONObject values) {
    this.eventName = eventName;
    this.values = values;
  }
}
