/*
 * Each time Unit is set, observers are notified again, even though the value is the same.
 */
package jp.co.bellavex.elrirel.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Reports a network request that succeeded, so screens showing data it changed reload.
 */
class NetworkRequestViewModel : ViewModel() {
    val success: MutableLiveData<Unit> = MutableLiveData()
}
