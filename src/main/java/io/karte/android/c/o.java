/*
 * Four static entry points, each forwarding its arguments to one method of p and passing null for
 * every further parameter that method takes.
 */
package io.karte.android.c;

import org.json.JSONObject;

public final class o {

    public static void a(JSONObject eventJson) {
        p.a(eventJson, null);
    }

    public static void b(e_2 event) {
        p.b(event, null, null);
    }

    public static void c(String eventName, JSONObject values) {
        p.c(eventName, values, null);
    }

    public static void d(String eventName, JSONObject values) {
        p.e(eventName, null, values, null);
    }
}
