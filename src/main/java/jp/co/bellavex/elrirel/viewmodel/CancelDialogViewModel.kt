/*
 * One MutableLiveData carries the chosen Action to its observers; the last value stays, so a newly
 * attached observer receives it again.
 */
package jp.co.bellavex.elrirel.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the rider chose after an order's cancel was told (the fee dialog closed): back to the map (CANCEL)
 * or back to the order screen (ORDER_DETAIL_RETURN). Scoped to the activity.
 */
class CancelDialogViewModel : ViewModel() {
    enum class Action { CANCEL, ORDER_DETAIL_RETURN }

    val action = MutableLiveData<Action>()
}
