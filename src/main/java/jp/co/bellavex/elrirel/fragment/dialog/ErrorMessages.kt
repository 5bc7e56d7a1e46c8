/*
 * Shows an ApiError in a one-button MessageDialog; with no converter set, its OK button posts no
 * EventBus event and only updates the DialogViewModel under that class's name.
 */
package jp.co.bellavex.elrirel.fragment.dialog

import androidx.fragment.app.FragmentActivity
import apiresponse.ApiError
import jp.co.bellavex.elrirel.R

/**
 * Shows the server's error (its title and message) in a message dialog with one close button.
 */
fun showError(activity: FragmentActivity, error: ApiError) {
    MessageDialog.AlertDialogBuilder()
        .setTitle(error.title)
        .setMessage(error.message)
        .setPositiveText(activity.getString(R.string.dialog_ok))
        .show(activity.supportFragmentManager)
}
