/*
 * Two LiveData fields and no logic: errors keeps the last Throwable and loadingVisibility the last
 * flag, and each is delivered again to a new observer.
 */
package jp.co.bellavex.elrirel.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The screen's failed loads: each error posted here is shown by the screen's observer; and
 * whether the screen shows its loading state.
 */
class LoadingFailedViewModel : ViewModel() {
    val errors = MutableLiveData<Throwable>()
    val loadingVisibility = MutableLiveData<Boolean>()
}
