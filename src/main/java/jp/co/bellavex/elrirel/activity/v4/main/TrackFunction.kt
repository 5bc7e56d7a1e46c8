package jp.co.bellavex.elrirel.activity.v4.main

import app.analytics.EventTracker
import jp.co.app.brooklyn.tracker.karte.KarteEvent

/**
 * Adapts EventTracker to a Kotlin function so it can be passed as the onNext handler to
 * subscribeBy.
 */
internal class TrackFunction(private val tracker: EventTracker) :
    Function1<KarteEvent, Unit> {

    override fun invoke(p1: KarteEvent) {
        trackEvent(p1)
    }

    private fun trackEvent(p1: KarteEvent) {
        tracker.track(p1)
    }

}
