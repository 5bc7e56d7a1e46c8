/*
 * Holds a CancelReason in LiveData so observers sharing this ViewModel receive the latest value.
 */
package jp.co.bellavex.elrirel.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.CancelReason

class DataViewModel : ViewModel() {
    val data: MutableLiveData<CancelReason> = MutableLiveData()
}
