/*
 * A single-value enum, so FIRST is the only source it can express.
 */
package app.tracking.model

/**
 * Where a card registration or payment was started when no service scene applies: FIRST is the
 * first-run flow.
 */
enum class OrderSource {
    FIRST
}
