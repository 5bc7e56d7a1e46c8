/*
 * Fires the token check without waiting for it: it runs on the io scheduler and its errors are
 * swallowed.
 */
package shared.core.lib.app.domain.usecase.account

import app.client.mobile.core.domain.usecase.ApiTokenChecker
import io.reactivex.schedulers.Schedulers

/**
 * Runs the app's start-up account check from a screen that can be the first one shown: the stored
 * API token is checked in the background, as on every return to the foreground; a failed check is
 * ignored.
 */
class StartupHelper(private val apiTokenChecker: ApiTokenChecker) {

    fun start() {
        // The Disposable that subscribe returns is not kept, so nothing can cancel the check once
        // started.
        apiTokenChecker.checkApiToken()
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
    }
}
