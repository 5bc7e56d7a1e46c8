/*
 * Shows the error dialog for a failed company fetch through the given fragment. Only the
 * ThrowableFailure case is handled: its throwable goes to showThrowableDialogSafely together with
 * a fixed tag.
 */
package jp.co.bellavex.elrirel.activity.orderdetail2

import androidx.fragment.app.Fragment
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.bellavex.elrirel.extensions.showThrowableDialogSafely

class FetchCompaniesErrorDialog(
    private val fragment: Fragment
) {

    fun showFetchError(
        result: FetchCompaniesResult.Failure
    ) {
        when (result) {
            is FetchCompaniesResult.Failure.ThrowableFailure -> {
                fragment.showThrowableDialogSafely(
                    throwable = result.throwable,
                    tag = TAG_FETCH_COMPANIES_ERROR_DIALOG
                )
            }
        }
    }

    companion object {

        /**
         * The same tag is used for each dialog shown here.
         */
        private const val TAG_FETCH_COMPANIES_ERROR_DIALOG = "tag-fetch-companies-error-dialog"
    }
}
