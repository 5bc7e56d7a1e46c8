/*
 * Measures milliseconds since start(); calling elapsed() before start() counts from boot, because
 * startedAt begins at 0.
 */
package jp.co.bellavex.elrirel.util

import android.os.SystemClock

/**
 * Measures the milliseconds since start, on the clock that counts from boot.
 */
class Stopwatch {
    private var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun elapsed(): Long = SystemClock.elapsedRealtime() - startedAt
}
