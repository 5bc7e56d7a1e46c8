/*
 * Holds no state but the last retry signal.
 */
package jp.co.bellavex.elrirel.activity.request.loading

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Behind a loading state's retry button: each tap fires [retryEvent], which the screen that
 * failed to load observes to load again.
 */
class LoadingViewModel : ViewModel() {

    private val mutableRetryEvent = MutableLiveData<Unit>()
    val retryEvent: LiveData<Unit> = mutableRetryEvent

    fun retry() {
        // LiveData notifies on every set, even with an equal value, and a later observer still
        // receives the last one.
        mutableRetryEvent.value = Unit
    }
}
