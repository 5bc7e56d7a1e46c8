/*
 * Carries dialog results as events; each result pairs the chosen action with an optional bundle of
 * data for the screen that opened the dialog.
 */
package jp.co.bellavex.elrirel.activity.order.detail.select_company

import android.os.Bundle
import androidx.lifecycle.ViewModel
import common.livedata.LiveEvent

class ConflictConditionViewModel : ViewModel() {

    data class Result(val status: ConflictAction, val data: Bundle?)
    enum class ConflictAction {
        CANCEL,
        CHANGE_CONDITION
    }
    val conflictEvents = LiveEvent<Result>()
}
