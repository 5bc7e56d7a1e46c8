package stubs.server

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the app's main looper until [done] holds, for at most [millis], while the server answers; gives whether it held. */
fun runUntil(millis: Long = 30_000, done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return done()
}

/** Runs the app's main looper (its clock stays) until [probe] gives something, for at most [millis]; fails naming [what] otherwise. */
fun <T> await(what: String, millis: Long = 10_000, probe: () -> T?): T {
    val deadline = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        probe()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("no $what")
}
