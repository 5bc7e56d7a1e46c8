package jp.co.bellavex.elrirel.util

import androidx.lifecycle.MutableLiveData

class ProgressDialogRequest {
    /**
     * Each property holds its own MutableLiveData instance, created with this request.
     */
    val dismissEvents = MutableLiveData<Unit>()
    val retryEvents = MutableLiveData<Unit>()
    private val showEvents = MutableLiveData<Unit>()

    /** Asks the screen that made this request to show its progress dialog. */
    fun showEvent(): MutableLiveData<Unit> = showEvents
}
