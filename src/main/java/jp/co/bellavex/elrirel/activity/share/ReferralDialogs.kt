/*
 * Shows the referral screen's two SimpleDialogFragment dialogs through the activity's fragment
 * manager, each under a fixed tag.
 */
package jp.co.bellavex.elrirel.activity.share

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.fragment.dialog.SimpleDialogFragment
import jp.co.bellavex.elrirel.viewmodel.DialogResultViewModel

/**
 * The server could not give the referral code.
 */
internal fun AppCompatActivity.showErrorDialog() {
    SimpleDialogFragment.Builder().apply {
        message(getString(R.string.message_referral_code_failed))
        positiveButton(getString(R.string.dialog_ok))
    }.show(supportFragmentManager, "tag_referral_error")
}

/**
 * Asks the message with OK and cancel; the answer goes to onResult.
 */
internal fun AppCompatActivity.showConfirmDialog(@StringRes message: Int, onResult: (DialogResultViewModel.DialogResult) -> Unit) {
    // One tag names both the result view model and the dialog, so both are found under one name.
    val tag = "tag_referral_confirm"
    ViewModelProviders.of(this).get(tag, DialogResultViewModel::class.java).result.apply {
        // Drops every observer this activity had on the result, so a second call does not stack
        // callbacks and onResult runs once per answer. The view model is activity-scoped and
        // outlives a rotation.
        removeObservers(this@showConfirmDialog)
        observe(this@showConfirmDialog, Observer { onResult(it) })
    }
    SimpleDialogFragment.Builder().apply {
        message(getString(message))
        positiveButton(getString(R.string.dialog_ok))
        negativeButton(getString(R.string.dialog_cancel))
    }.show(supportFragmentManager, tag)
}
