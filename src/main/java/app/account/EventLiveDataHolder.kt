/*
 * Holds one MutableLiveData of Unit, whose values carry no data beyond being set.
 */
package app.account

import androidx.lifecycle.MutableLiveData

class EventLiveDataHolder {
    val events: MutableLiveData<Unit> = MutableLiveData<Unit>()
}
