/*
 * Three support states: not supported, supported, or supported but stopped.
 */
package app.fare

enum class SupportStatus {
    NOT_SUPPORTED, SUPPORTED, SUPPORTED_BUT_STOPED
}
