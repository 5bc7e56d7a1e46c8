/*
 * Matches app.tracking.model.ResultCode's two outcomes, for the KARTE result events.
 */
package jp.co.app.brooklyn.tracker.karte

/**
 * The outcome a result event reports.
 */
enum class ResultStatus {
    SUCCESS,
    FAILURE
}
