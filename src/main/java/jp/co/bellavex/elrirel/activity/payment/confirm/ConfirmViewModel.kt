package jp.co.bellavex.elrirel.activity.payment.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.x

import h.a.a.a.a.text.Visibility

/**
 * Exposes the dialog's title, message and button visibility as read-only LiveData, while the
 * backing fields stay private.
 */
class ConfirmViewModel : ViewModel() {
    private lateinit var _title: x<String>
    private lateinit var _message: x<String>
    private lateinit var _primaryButtonState: x<Visibility>
    private lateinit var _secondaryButtonState: x<Visibility>
    private lateinit var dismissEvent: x<Unit>
    private lateinit var confirmEvent: x<Unit>

    val title: LiveData<String>
        get() = _title
    val message: LiveData<String>
        get() = _message
    val primaryButtonState: LiveData<Visibility>
        get() = _primaryButtonState
    val secondaryButtonState: LiveData<Visibility>
        get() = _secondaryButtonState

    /**
     * Emits a single Unit on the confirm event stream for each call.
     */
    fun confirm() {
        confirmEvent.p(Unit)
    }

    fun dismiss() {
        dismissEvent.p(Unit)
    }
}
