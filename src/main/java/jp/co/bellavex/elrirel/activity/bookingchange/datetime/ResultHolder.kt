/*
 * Passes a ChangeResult from the date-time picker to whoever observes getResult, by setting the
 * event's value.
 */
package jp.co.bellavex.elrirel.activity.bookingchange.datetime

import androidx.lifecycle.LiveData
import lib.lifecycle.livedata.SingleLiveEvent

class ResultHolder {
    private val result = SingleLiveEvent<ChangeResult>()

    fun post(result: ChangeResult) {
        this.result.value = result
    }

    fun getResult(): LiveData<ChangeResult> {
        return result
    }
}
