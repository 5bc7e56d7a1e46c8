package jp.co.bellavex.elrirel.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The screen's failed loads: each error posted here is shown by the screen's observer.
 */
class LoadingFailedViewModel : ViewModel() {
    val errors = MutableLiveData<Throwable>()
}
