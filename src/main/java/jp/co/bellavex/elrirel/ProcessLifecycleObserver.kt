/*
 * Watches the whole app process through the lifecycle and, each time the app returns to the
 * foreground, starts an API token check; going to the background only logs.
 */
package jp.co.bellavex.elrirel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.client.mobile.core.domain.usecase.ApiTokenChecker
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ProcessLifecycleObserver(private val repository: ApiTokenChecker) : LifecycleObserver {

    // fire-and-forget token check
    private fun subscribeToSync() {
        // Runs on the IO scheduler; failures are swallowed by onErrorComplete, and the
        // subscription is not kept, so a check is never cancelled.
        repository.checkApiToken()
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        Timber.d("onEnterBackground")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        Timber.d("onEnterForeground")
        subscribeToSync()
    }
}
