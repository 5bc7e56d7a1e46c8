/*
 * SERVICE_TERMS names a document; the other four name payment services mapped from UseScene.
 */
package app.shared.core.common.analytics.legacy.model

/**
 * The document a walkthrough selection was made on, as sent to the legacy tracker.
 */
enum class ServiceKind {
    SERVICE_TERMS,

    // The services a payment scene belongs to (UseScene.toServiceKind).
    ORDER,
    AIRPORT_FIXED_AMOUNT,
    NET_PAY,
    WALLET
}
