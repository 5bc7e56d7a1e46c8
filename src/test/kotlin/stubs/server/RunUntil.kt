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
