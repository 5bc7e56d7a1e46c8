/*
 * Three marker types for a dialog's loading, success and failure states.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event

sealed class DialogState {
    class Loading : DialogState()
    class Success : DialogState()
    class Failure : DialogState()
}
