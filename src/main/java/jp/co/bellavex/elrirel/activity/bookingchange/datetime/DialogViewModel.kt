/*
 * Carries two one-shot signals from a dialog, close and cancel, each raised by its fire method and
 * observed through the matching read-only property.
 */
package jp.co.bellavex.elrirel.activity.bookingchange.datetime

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import lib.lifecycle.livedata.SingleLiveEvent

class DialogViewModel : ViewModel() {
    private val closeEvent = SingleLiveEvent<Unit>()
    private val cancelEvent = SingleLiveEvent<Unit>()

    /** Read-only, so only the fire methods emit. */
    val closeFire: LiveData<Unit>
        get() = closeEvent
    val cancelFire: LiveData<Unit>
        get() = cancelEvent

    fun fireClose() {
        closeEvent.value = Unit
    }

    fun fireCancel() {
        cancelEvent.value = Unit
    }
}
