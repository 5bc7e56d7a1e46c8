/*
 * Opens setValue and postValue to callers, as MutableLiveData does, but typed T : Any so Kotlin
 * callers cannot pass null.
 */
package lib.lifecycle.livedata

/**
 * The settable form of [NonNullLiveData]; only non-null values can be set.
 */
open class NonNullMutableLiveData<T : Any>(initialValue: T) : NonNullLiveData<T>(initialValue) {

    public override fun setValue(value: T) {
        super.setValue(value)
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }
}
