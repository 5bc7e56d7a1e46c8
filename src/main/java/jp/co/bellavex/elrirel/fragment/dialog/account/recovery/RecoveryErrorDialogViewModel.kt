/*
 * Holds one LiveData that the dialog sets and the activity observes.
 */
package jp.co.bellavex.elrirel.fragment.dialog.account.recovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the recovery error dialog and its activity (keyed by the dialog's tag): the dialog
 * reports a tap on the account recovery button, the activity opens the help.
 */
class RecoveryErrorDialogViewModel : ViewModel() {
    /**
     * LiveData keeps the last Unit, so an observer that attaches after the tap still receives it.
     */
    val helpRequest = MutableLiveData<Unit>()
}
