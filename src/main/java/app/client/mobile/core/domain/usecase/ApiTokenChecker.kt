/*
 * Use case that refreshes the company API token only when a login token exists. The login check
 * runs first, and its Boolean decides whether the ApiHelper request runs or the Completable
 * finishes at once.
 */
package app.client.mobile.core.domain.usecase

import app.client.mobile.core.data.api.auth.token.store.Checkable
import app.api.booking.ApiHelper
import app.auth.api.LoginStateChecker
import io.reactivex.Completable
import io.reactivex.CompletableSource
import timber.log.Timber

class ApiTokenChecker(
    private val loginStateChecker: LoginStateChecker,
    private val apiHelper: ApiHelper,
    private val checkable: Checkable
) {

    /**
     * Completes when the check and any refresh finish. Errors from either stream reach the
     * subscriber.
     */
    fun checkApiToken(): Completable {
        return loginStateChecker.isLoggedIn()
            .flatMapCompletable { hasToken -> onTokenChecked(hasToken) }
    }

    /**
     * With no token, it logs at debug level and completes without calling apiHelper.
     */
    private fun onTokenChecked(hasToken: Boolean): CompletableSource {
        return if (hasToken) {
            apiHelper.getApiTokenForCompanyWithoutUnused()
        } else {
            Timber.d("APIトークンが存在しない")
            Completable.complete()
        }
    }
}
