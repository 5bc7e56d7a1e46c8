/*
 * Passes a dialog's outcome, meaning the button action plus an optional Intent, through LiveData
 * to observers of this shared ViewModel.
 */
package jp.co.bellavex.elrirel.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DialogViewModel : ViewModel() {
    class DialogResult(val action: DialogAction, val intent: Intent?)

    enum class DialogAction {
        POSITIVE, NEGATIVE, NEUTRAL
    }

    val result: MutableLiveData<DialogResult> = MutableLiveData()
}
