/*
 * Two starting points only: online payment and the wallet.
 */
package app.shared.core.lib.analytics.tracking.model

/**
 * Where a payment charge was started, as sent to the legacy tracker.
 */
enum class PaymentSource {
    ONLINE_PAYMENT,
    ELRIREL_WALLET
}
