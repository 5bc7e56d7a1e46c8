/*
 * ViewModel exposing one SingleLiveEvent stream that carries DialogEvent values to observers.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event

import androidx.lifecycle.ViewModel
import lib.lifecycle.livedata.SingleLiveEvent

class DialogEventViewModel: ViewModel() {
    val events = SingleLiveEvent<DialogEvent>()
}
