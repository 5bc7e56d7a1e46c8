/*
 * Holds the state of a confirmation dialog as read-only LiveData: title, message, the two button
 * visibilities, and the confirm and dismiss signals raised by confirm() and dismiss().
 */
package jp.co.bellavex.elrirel.activity.payment.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import h.a.a.a.a.text.Visibility

class ConfirmViewModel : ViewModel() {
    private val _title = MutableLiveData<String>()
    private val _message = MutableLiveData<String>()
    private val _primaryButtonState = MutableLiveData<Visibility>()
    private val _secondaryButtonState = MutableLiveData<Visibility>()
    /**
     * Event LiveData keep their last Unit, so an observer attached later still receives a past
     * confirm or dismiss.
     */
    private val dismissEvent = MutableLiveData<Unit>()
    private val confirmEvent = MutableLiveData<Unit>()

    val title: LiveData<String>
        get() = _title
    val message: LiveData<String>
        get() = _message
    val primaryButtonState: LiveData<Visibility>
        get() = _primaryButtonState
    val secondaryButtonState: LiveData<Visibility>
        get() = _secondaryButtonState
    val dismissed: LiveData<Unit>
        get() = dismissEvent
    val confirmed: LiveData<Unit>
        get() = confirmEvent

    fun confirm() {
        confirmEvent.value = Unit
    }

    fun dismiss() {
        dismissEvent.value = Unit
    }
}
