package jp.co.bellavex.elrirel.activity.bookingchange.datetime

import androidx.lifecycle.ViewModel
import lib.lifecycle.livedata.SingleLiveEvent

/**
 * Each event is a SingleLiveEvent, so a close or cancel is delivered once and not replayed to a
 * new observer.
 */
class DialogViewModel : ViewModel() {
    private val closeEvent = SingleLiveEvent<Unit>()
    private val cancelEvent = SingleLiveEvent<Unit>()

    fun fireClose() {
        closeEvent.value = Unit
    }

    fun fireCancel() {
        cancelEvent.value = Unit
    }
}
