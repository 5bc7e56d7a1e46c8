/*
 * Holds the typed text of the place form and its display state. Turns taps on the pickup and
 * dropoff rows into LiveData events.
 */
package jp.co.bellavex.elrirel.activity.form.input

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.co.bellavex.elrirel.activity.place.input.DisplayState

/**
 * The place detail form: the pickup and dropoff addresses and titles the user types (two-way
 * bound), what the form displays, and the taps on its pickup and dropoff rows, which the screen
 * observes.
 */
class FormViewModel : ViewModel() {
    /**
     * No initial value, so each text is null until set by the binding or the screen.
     */
    val pickupAddress = MutableLiveData<String>()
    val dropoffAddress = MutableLiveData<String>()
    val pickupTitle = MutableLiveData<String>()
    val dropoffTitle = MutableLiveData<String>()

    val displayState = DisplayState()

    /**
     * A tap only sets Unit; the LiveData keeps it, so an observer added later receives the last
     * tap again.
     */
    private val _pickupClicked = MutableLiveData<Unit>()
    val pickupClicked: LiveData<Unit> get() = _pickupClicked
    private val _dropoffClicked = MutableLiveData<Unit>()
    val dropoffClicked: LiveData<Unit> get() = _dropoffClicked

    fun onPickupClick() {
        _pickupClicked.value = Unit
    }

    fun onDropoffClick() {
        _dropoffClicked.value = Unit
    }
}
