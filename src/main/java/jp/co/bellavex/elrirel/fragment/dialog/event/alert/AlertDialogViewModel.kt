/*
 * Holds three Unit event streams for the alert dialog, each a private SingleLiveEvent exposed
 * read-only as LiveData.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event.alert

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import lib.lifecycle.livedata.SingleLiveEvent

class AlertDialogViewModel : ViewModel() {

    private val okEvent = SingleLiveEvent<Unit>()
    private val dismissEvent = SingleLiveEvent<Unit>()
    private val closeEvent = SingleLiveEvent<Unit>()

    val okFire: LiveData<Unit>
        get() = okEvent
    val dismissFire: LiveData<Unit>
        get() = dismissEvent
    val closeFire: LiveData<Unit>
        get() = closeEvent

    /**
     * Each fire method sets value directly, so callers must be on the main thread.
     */
    fun fireOk() {
        okEvent.value = Unit
    }

    fun fireDismiss() {
        dismissEvent.value = Unit
    }

    fun fireClose() {
        closeEvent.value = Unit
    }
}
