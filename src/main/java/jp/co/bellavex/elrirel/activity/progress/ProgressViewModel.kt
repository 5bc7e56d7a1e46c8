/*
 * Exposes writable LiveData for a progress display's current value, maximum and finished signal.
 */
package jp.co.bellavex.elrirel.activity.progress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class ProgressViewModel : ViewModel() {
    val progress = MutableLiveData<Int>()
    val max = MutableLiveData<Int>()
    val finished = MutableLiveData<Unit>()
}
