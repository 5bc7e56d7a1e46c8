/*
 * Every observer is wrapped in a PendingObserver whose pending flag setValue raises; the wrapper
 * passes a change on only while its flag is up and lowers it on delivery, so each value reaches
 * each wrapper at most once. All overrides run on the main thread.
 */
package common.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for events: each value set reaches every observer registered at that time once, and
 * is not replayed to an observer when it starts again or registers later. The last value stays
 * readable through getValue.
 */
open class LiveEvent<T> : MutableLiveData<T>() {

    /**
     * Kept so removeObserver can find the wrapper of an observer the caller passed in.
     */
    private val wrappers = mutableListOf<PendingObserver<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers.add(wrapper)
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // Matches either a wrapper or the caller's own observer; an observer added twice has two
        // wrappers, and each call removes only the first one found.
        val wrapper = wrappers.firstOrNull { it === observer || it.observer === observer }
        if (wrapper != null) {
            wrappers.remove(wrapper)
            super.removeObserver(wrapper)
        } else {
            // Falls back to LiveData for an observer that was never wrapped here.
            super.removeObserver(observer)
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // Flags go up before super.setValue dispatches, so an observer that is inactive at that
        // moment still gets the value once, when it becomes active.
        wrappers.forEach { it.pending = true }
        super.setValue(t)
    }

    private class PendingObserver<T>(val observer: Observer<T>) : Observer<T> {
        /**
         * Starts false, so when LiveData hands a newly registered observer the value it already
         * holds, that value is dropped.
         */
        var pending = false

        override fun onChanged(t: T) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }
    }
}
