/*
 * These helpers work through an activity's support fragment manager. They add or remove a
 * loading-failed fragment under one fixed tag. They show error dialogs built from a Throwable by
 * an injected ErrorMapper. They also hand progress-dialog work to DialogUtils and ProgressDialog.
 * The Default and Tagged variants only forward to the base functions.
 */
package jp.co.bellavex.elrirel.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import jp.co.bellavex.elrirel.fragment.LoadingFailedFragment
import jp.co.bellavex.elrirel.fragment.dialog.DialogUtils
import jp.co.bellavex.elrirel.fragment.dialog.ProgressDialog
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorMapper
import org.koin.android.ext.android.get

fun FragmentActivity.showLoadingFailedFragment(@IdRes frameId: Int) {
    supportFragmentManager.apply {
        // The tag check stops repeated calls from stacking several loading-failed fragments in the
        // frame, and removeLoadingFailedFragment looks up the same tag.
        if (findFragmentByTag("tag_loading_failed_fragment") == null) {
            beginTransaction().add(
                frameId, LoadingFailedFragment.newInstance()
                , "tag_loading_failed_fragment"
            ).commit()
        }
    }
}

fun FragmentActivity.showErrorDialog(tag: String? = null) {
    // A null tag passes the ProgressDialog class to DialogUtils.showAndDismiss, and any other tag
    // dismisses the fragment held under that tag.
    if (tag == null) {
        DialogUtils.showAndDismiss(supportFragmentManager, ProgressDialog::class.java)
    } else {
        DialogUtils.dismissByTag(supportFragmentManager, tag)
    }
}

fun FragmentActivity.showDefaultErrorDialog() {
    showErrorDialog()
}

/**
 * エラーを表示する
 *
 * @param tag ダイアログを識別するtag. nullの場合は単独のFragmentとして扱う
 */
fun FragmentActivity.showThrowableDialog(
    throwable: Throwable,
    tag: String? = null,
    defaultMessage: String? = null
) {
    // Nothing is shown when a fragment already holds the tag or the manager has saved its state,
    // because DialogFragment.show commits a transaction, and a commit throws once state is saved.
    if (supportFragmentManager.findFragmentByTag(tag) == null &&
        supportFragmentManager.isStateSaved.not()) {
        ErrorDialogFragment.Factory.create(
            contents = get<ErrorMapper>()
                .toContents(throwable, defaultMessage)
        ).show(supportFragmentManager, tag)
    }
}

fun FragmentActivity.showDefaultThrowableDialog(throwable: Throwable) {
    showThrowableDialog(throwable)
}

fun FragmentActivity.showTaggedThrowableDialog(throwable: Throwable, tag: String?) {
    showThrowableDialog(throwable, tag)
}

fun FragmentActivity.showMessageDialog(tag: String? = null) {
    ProgressDialog.ProgressDialogBuilder().show(supportFragmentManager, tag)
}

fun FragmentActivity.showDefaultMessageDialog() {
    showMessageDialog()
}

fun FragmentActivity.removeLoadingFailedFragment() {
    supportFragmentManager.apply {
        findFragmentByTag("tag_loading_failed_fragment").let { fragment ->
            if (fragment != null) {
                beginTransaction().remove(fragment).commit()
            }
        }
    }
}
