package app.shared.core.common.analytics.legacy.model

/**
 * The document a walkthrough selection was made on, as sent to the legacy tracker.
 */
enum class ServiceKind {
    SERVICE_TERMS
}
