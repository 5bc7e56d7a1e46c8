/*
 * Turns each value of a private Boolean LiveData into a visibility push, with null treated as
 * false.
 */
package jp.co.bellavex.elrirel.activity.binding

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

class VisibilityObserver(visibility: Consumer<in Boolean>) {
    private val liveData = MutableLiveData<Boolean>()
    init {
        liveData.observeForever { visibility.accept(it == true) }
    }
}
