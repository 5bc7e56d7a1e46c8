/*
 * Forwards each non-null Boolean posted to the public liveVisibility into the sink. Null posts are
 * dropped, so the sink keeps its last value.
 */
package jp.co.bellavex.elrirel.activity.binding

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

class LiveVisibilityBinder (visibility: Consumer<in Boolean>) {
    val liveVisibility = MutableLiveData<Boolean>()

    private val objectVisibilityObserver: Consumer<in Boolean> = visibility

    init {
        liveVisibility.observeForever { isVisible ->
            isVisible?.let {
                objectVisibilityObserver.accept(it)
            }
        }
    }
}
