/*
 * Exposes a private SingleLiveEvent as read-only LiveData. fireDismiss sets it to Unit
 * synchronously, so it must be called on the main thread.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event.error

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import lib.lifecycle.livedata.SingleLiveEvent

class ErrorDialogViewModel: ViewModel() {
    private val _dismissEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val dismissEvent: LiveData<Unit>
        get() = _dismissEvent

    fun fireDismiss() {
        _dismissEvent.value = Unit
    }

}
