/*
 * Kotlin function that hands each legacy tracking event to the EventTracker it was built with;
 * MainViewModel passes it as an Rx callback.
 */
package jp.co.bellavex.elrirel.activity.v4.main

import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent

internal class TrackFunction(private val tracker: EventTracker) :
    Function1<LegacyTrackingEvent, Unit> {

    override fun invoke(p1: LegacyTrackingEvent) {
        trackEvent(p1)
    }

    private fun trackEvent(p1: LegacyTrackingEvent) {
        tracker.trackLegacyEvent(p1)
    }

}
