/*
 * Two values only: the positive button or the negative button.
 */
package app.dialog

/**
 * The button a user tapped in a dialog.
 */
enum class DialogAction {
    TAP_POSITIVE,
    TAP_NEGATIVE
}
