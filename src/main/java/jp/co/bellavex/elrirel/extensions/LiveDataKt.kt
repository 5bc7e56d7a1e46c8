/*
 * Registers a LiveData observer, bound to a lifecycle owner or registered forever, that
 * unregisters itself on its first value.
 */
package jp.co.bellavex.elrirel.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(t: T) {
            // The observer is removed before the callback runs, so a value set inside the callback
            // is not delivered to it again.
            removeObserver(this)
            observer(t)
        }
    })
}

fun <T> LiveData<T>.observeOnceForever(observer: (T) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(t: T) {
            removeObserver(this)
            observer(t)
        }
    })
}
