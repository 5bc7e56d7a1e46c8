/*
 * Shows an error dialog from a fragment, with its contents built from a Throwable by an injected
 * ErrorMapper. It silently does nothing when the fragment has no manager, when the tag is already
 * in use or when the manager has saved its state.
 */
package jp.co.bellavex.elrirel.extensions

import androidx.fragment.app.Fragment
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorMapper
import org.koin.android.ext.android.get
import timber.log.Timber

/**
 * エラーダイアログを安全に表示する
 *
 * @param throwable 表示するエラー
 * @param tag ダイアログを判別するtag. ライフサイクル単位で一意になる値を使用すること
 */
fun Fragment.showThrowableDialogSafely(
    throwable: Throwable,
    tag: String,
    defaultMessage: String? = null
) {
    // parentFragmentManager throws while the fragment is not attached, so that case is only logged
    // and the function returns.
    val manager = try {
        parentFragmentManager
    } catch (throwable: Throwable) {
        Timber.d(throwable)
        return
    }
    if (manager.findFragmentByTag(tag) == null && !manager.isStateSaved) {
        ErrorDialogFragment.Factory.create(
            contents = get<ErrorMapper>().toContents(throwable, defaultMessage)
        ).show(manager, tag)
    }
}
