package jp.co.bellavex.elrirel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A ViewModel that just works as a trigger.
 */
class TriggerViewModel : ViewModel() {
    /**
     * The value is nullable, but fire only ever sets Unit.
     */
    private val mutableTrigger = MutableLiveData<Unit?>()
    val trigger: LiveData<Unit?> = mutableTrigger

    /**
     * Calling this method causes Observer.onChanged().
     */
    fun fire() {
        // Setting a value notifies active observers even if it repeats. This must run on the main
        // thread.
        mutableTrigger.value = Unit
    }
}
