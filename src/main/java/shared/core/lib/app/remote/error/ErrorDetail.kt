package shared.core.lib.app.remote.error

/**
 * Error codes of the server's error answers that the app treats on their own.
 */
enum class ErrorDetail(val code: String) {
    /** Sign-in failed too many times in a row for the account. */
    REPEATING_SIGN_IN_FAILED("E0117")
}
