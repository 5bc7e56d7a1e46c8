/*
 * Turns the fragment's two clicks into LiveData events for the host. Each LiveData keeps its last
 * Unit, so an observer added later, such as after a rotation, receives the last click again.
 */
package jp.co.bellavex.elrirel.activity.app_update.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The app-update screen's two ways out: to the store page, or closing the screen.
 */
class AppUpdateViewModel : ViewModel() {
    private val update = MutableLiveData<Unit>()
    private val close = MutableLiveData<Unit>()

    fun updateEvent(): LiveData<Unit> = update

    fun closeEvent(): LiveData<Unit> = close

    fun onUpdateClick() {
        update.value = Unit
    }

    fun onCloseClick() {
        close.value = Unit
    }
}
