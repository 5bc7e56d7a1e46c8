/*
 * Sends a policy event only by writing its key to the Timber debug log.
 */
package jp.co.bellavex.elrirel.tracker

import timber.log.Timber

/**
 * Stand-in for the analytics service, which is not rebuilt: each event is only logged.
 */
class EventTracker {
    fun send(event: PolicyEvent) {
        Timber.d("policy event %s", event.key)
    }
}
