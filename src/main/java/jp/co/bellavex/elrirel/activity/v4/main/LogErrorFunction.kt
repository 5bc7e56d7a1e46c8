/*
 * Kotlin function that logs each throwable as a Timber warning, usable as an Rx error callback.
 */
package jp.co.bellavex.elrirel.activity.v4.main

import timber.log.Timber

internal object LogErrorFunction : Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) {
        logError(p1)
    }

    private fun logError(p1: Throwable) {
        Timber.w(p1)
    }

}
