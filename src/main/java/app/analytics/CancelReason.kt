/*
 * Maps each cancel reason to its analytics event. Constant order fixes the ordinals and the order
 * of values().
 */
package app.analytics

/**
 * Why the rider cancelled, as chosen in the cancel dialog; reason is the event tracked for it.
 */
enum class CancelReason(val reason: AnalyticsEvent) {
    ANOTHER_CAR(AnalyticsEvent.ORDERDESC_CANCEL_REASON_ANOTHER_CAR),
    NOT_FOUND(AnalyticsEvent.ORDERDESC_CANCEL_REASON_NOT_FOUND),
    REASON_OTHER(AnalyticsEvent.ORDERDESC_CANCEL_REASON_OTHER),
    TIMEOUT(AnalyticsEvent.ORDERDESC_CANCEL_REASON_TIMEOUT)
}
