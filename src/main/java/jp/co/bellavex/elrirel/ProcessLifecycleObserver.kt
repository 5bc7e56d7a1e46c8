package jp.co.bellavex.elrirel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.client.mobile.core.domain.usecase.ApiTokenChecker

/**
 * Runs a token check each time the process returns to the foreground.
 */
class ProcessLifecycleObserver : LifecycleObserver {

    private lateinit var repository: ApiTokenChecker

    // fire-and-forget token check
    private fun subscribeToSync() {
        repository.checkApiToken()
            .q(f.b.a0.a.b())
            .k()
            .m()
    }

    /**
     * Only logs; no work is stopped on background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        l.a.a.a("onEnterBackground")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        l.a.a.a("onEnterForeground")
        // Runs on every ON_START, so repeated foregrounding triggers repeated checks.
        subscribeToSync()
    }
}
