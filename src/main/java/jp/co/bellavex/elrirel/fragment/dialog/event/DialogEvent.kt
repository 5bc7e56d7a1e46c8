/*
 * Two marker event types a dialog reports: confirmed or dismissed.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event

sealed class DialogEvent {
    class Confirmed : DialogEvent()
    class Dismissed : DialogEvent()
}
