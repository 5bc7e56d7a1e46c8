/*
 * Pushes one enabled flag to the given sink, true only when an address is held and the checked
 * flag is exactly true. A change to either LiveData re-checks both values and pushes again.
 */
package jp.co.bellavex.elrirel.activity.binding

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import app.location.Address

class ButtonStateBinder (visibility: Consumer<in Boolean>) {
    private val addressLiveData = MutableLiveData<Address>()
    private val checkedLiveData = MutableLiveData<Boolean>()

    private val objectVisibility = visibility

    init {
        addressLiveData.observeForever {
            objectVisibility.accept(isEnabled())
        }
        checkedLiveData.observeForever {
            objectVisibility.accept(isEnabled())
        }
    }

    private fun isEnabled(): Boolean {
        return addressLiveData.value != null && checkedLiveData.value == true
    }
}
