package app.client.mobile.core.tracking.event

import app.tracking.model.IdentifyValues

/**
 * Events sent to the legacy (KARTE) tracker.
 */
sealed class LegacyTrackingEvent {
    /**
     * Identifies the user with their current attributes.
     */
    class Identify(val values: IdentifyValues) : LegacyTrackingEvent()
}
