/*
 * ViewModel exposing one SingleLiveEvent stream that carries DialogState values to observers.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event

import androidx.lifecycle.ViewModel
import lib.lifecycle.livedata.SingleLiveEvent

class DialogStateViewModel : ViewModel() {
    val states = SingleLiveEvent<DialogState>()
}
