package jp.co.bellavex.elrirel.viewmodel

import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import timber.log.Timber

/**
 * A ViewModel that works as a trigger with some data.
 *
 * トリガのように動作し、サイズ情報を持つことができるViewModel
 */
class SizeViewModel : ViewModel() {
    private val mutableSize = MutableLiveData<Size?>()
    val size: LiveData<Size?> = mutableSize

    /**
     * [size]を更新し、[Observer.onChanged] を発火させる。
     */
    fun setSize(size: Size) {
        // Logs the size before it is published.
        Timber.d("notify:$size")
        // This must run on the main thread, and observers are notified even for an equal size.
        mutableSize.value = size
    }
}
