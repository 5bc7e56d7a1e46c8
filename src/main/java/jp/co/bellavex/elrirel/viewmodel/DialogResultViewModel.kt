/*
 * Holds the last pressed dialog button, wrapped in a DialogResult, in a LiveData.
 */
package jp.co.bellavex.elrirel.viewmodel

import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The button the user pressed in the dialog of this view model's key (its fragment tag).
 */
class DialogResultViewModel : ViewModel() {
    val result = MutableLiveData<DialogResult>()

    class DialogResult(private val which: Int) {
        // Only BUTTON_POSITIVE counts; the negative and neutral buttons both give false.
        fun isConfirmed() = which == DialogInterface.BUTTON_POSITIVE

        // Gives the same answer as isConfirmed.
        fun isOk() = isConfirmed()
    }
}
