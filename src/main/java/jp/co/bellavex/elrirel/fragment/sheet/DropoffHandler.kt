/*
 * Carries the events of a drop-off dialog sheet as LiveData for the sheet and its host to observe.
 * Each tap method sets its own event first and then a DialogAction on tapActions. Within this
 * class, only the positive and negative events and tapActions are ever set. The other events and
 * arguments are exposed but never assigned here.
 */
package jp.co.bellavex.elrirel.fragment.sheet

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.dialog.DialogAction
import lib.lifecycle.livedata.SingleLiveEvent

class DropoffHandler : ViewModel() {

    private val _showEvent = SingleLiveEvent<Unit>()
    private val _positiveEvent = SingleLiveEvent<Unit>()
    private val _negativeEvent = SingleLiveEvent<Unit>()
    private val _closeEvent = SingleLiveEvent<Unit>()
    private val _hideEvent = SingleLiveEvent<Unit>()
    private val _dismissEvent = SingleLiveEvent<Unit>()
    private val _cancelEvent = SingleLiveEvent<Unit>()
    private val _tapActions = SingleLiveEvent<DialogAction>()
    private var _arguments: Bundle? = null

    val showEvent: LiveData<Unit>
        get() = _showEvent

    val positiveEvent: LiveData<Unit>
        get() = _positiveEvent

    val negativeEvent: LiveData<Unit>
        get() = _negativeEvent

    val closeEvent: LiveData<Unit>
        get() = _closeEvent

    val hideEvent: LiveData<Unit>
        get() = _hideEvent

    val dismissEvent: LiveData<Unit>
        get() = _dismissEvent

    val tapActions: LiveData<DialogAction>
        get() = _tapActions

    val arguments: Bundle?
        get() = _arguments

    fun onNegativeTapped() {
        // The specific negative event is set before tapActions, so observers listening to either
        // one see the tap.
        _negativeEvent.value = Unit
        _tapActions.value = DialogAction.TAP_NEGATIVE
    }

    fun onPositiveTapped() {
        // The positive tap is reported the same way: positiveEvent first, then TAP_POSITIVE on
        // tapActions.
        _positiveEvent.value = Unit
        _tapActions.value = DialogAction.TAP_POSITIVE
    }
}
