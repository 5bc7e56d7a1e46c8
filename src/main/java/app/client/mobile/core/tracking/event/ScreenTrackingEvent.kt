package app.client.mobile.core.tracking.event

import app.shared.core.common.analytics.legacy.model.ServiceKind

/**
 * Screen events for the legacy tracker. In the package of the sealed LegacyTrackingEvent, which a
 * subclass must share.
 */
sealed class ScreenTrackingEvent : LegacyTrackingEvent() {

    /** A screen of the given service's order flow was shown. */
    class OrderSourceLoaded(val kind: ServiceKind) : ScreenTrackingEvent()
}
