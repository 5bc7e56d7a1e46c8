/*
 * Shares a PhoneNumber through LiveData with observers of this ViewModel instance.
 */
package jp.co.bellavex.elrirel.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import phone.number.PhoneNumber

class StateViewModel : ViewModel() {
    val state: MutableLiveData<PhoneNumber> = MutableLiveData()
}
