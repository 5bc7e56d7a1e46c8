/*
 * Holds the same two outcomes as the KARTE tracker's ResultStatus, as a separate type.
 */
package app.tracking.model

/**
 * The outcome a legacy tracking result event reports.
 */
enum class ResultCode {
    SUCCESS,
    FAILURE
}
