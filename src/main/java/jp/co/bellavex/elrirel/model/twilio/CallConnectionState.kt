/*
 * Five call states; isEnded is true for DISCONNECTED and REJECTED only.
 */
package jp.co.bellavex.elrirel.model.twilio

/**
 * Where a driver's call stands; kept across a recreated call screen.
 */
enum class CallConnectionState {
    INCOMING, CONNECTING, CONNECTED, DISCONNECTED, REJECTED;

    val isEnded: Boolean
        get() = this == DISCONNECTED || this == REJECTED
}
