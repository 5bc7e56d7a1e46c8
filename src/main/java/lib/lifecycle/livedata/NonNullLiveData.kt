/*
 * Gives LiveData a non-null value type: the constructor always sets a value, and getValue asserts
 * it with !!.
 */
package lib.lifecycle.livedata

import androidx.lifecycle.LiveData

/**
 * A LiveData that always holds a value: it starts with one and its value is never null.
 */
open class NonNullLiveData<T : Any>(initialValue: T) : LiveData<T>(initialValue) {

    override fun getValue(): T = super.getValue()!!
}
