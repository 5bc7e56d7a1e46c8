package stubs.server

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the app's main looper until [done] holds, for at most 30 s, while the server answers. */
fun runUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Runs the app's main looper (its clock stays) until [probe] gives something, for at most 10 s; fails naming [what] otherwise. */
fun <T> await(what: String, probe: () -> T?): T {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        probe()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("no $what")
}
