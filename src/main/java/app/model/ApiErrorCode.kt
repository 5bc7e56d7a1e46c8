/*
 * Names five server error codes, each held as its string, such as "E0114".
 */
package app.model

enum class ApiErrorCode(
    val code: String
) {

    PRIORITY_BOOKING_ONLY("E0098"),

    BOOKING_FULL("E0099"),

    UNAUTHORIZED("E0114"),

    REPEATING_SIGN_IN_FAILED("E0121"),

    PRE_FIXED_FARE_ROUTE_SESSION_TIMEOUT("E0151")
}
