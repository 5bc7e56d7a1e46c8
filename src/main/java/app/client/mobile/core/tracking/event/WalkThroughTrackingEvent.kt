package app.client.mobile.core.tracking.event

import app.shared.core.common.analytics.legacy.model.ServiceKind

/**
 * Walkthrough events for the legacy tracker. In the package of the sealed LegacyTrackingEvent,
 * which a subclass must share.
 */
sealed class WalkThroughTrackingEvent : LegacyTrackingEvent() {

    /** A walkthrough page of the given document was shown; page is 1-based. */
    class WalkThroughPage(val kind: ServiceKind, val page: Int) : WalkThroughTrackingEvent()
}
