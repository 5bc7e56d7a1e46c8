package jp.co.bellavex.elrirel.extension

import androidx.fragment.app.FragmentActivity
import jp.co.bellavex.elrirel.extensions.showDefaultErrorDialog
import jp.co.bellavex.elrirel.extensions.showDefaultMessageDialog
import jp.co.bellavex.elrirel.extensions.showTaggedThrowableDialog

/**
 * Shows the app's progress dialog (ProgressDialog, as extensions.showMessageDialog does).
 */
fun FragmentActivity.showProgress() = showDefaultMessageDialog()

/**
 * Dismisses the progress dialog that showProgress showed (extensions.showErrorDialog without a tag).
 */
fun FragmentActivity.hideProgress() = showDefaultErrorDialog()

/**
 * Shows the error in the app's error dialog under the tag (extensions.showThrowableDialog).
 */
fun FragmentActivity.showError(throwable: Throwable, tag: String? = null) = showTaggedThrowableDialog(throwable, tag)
