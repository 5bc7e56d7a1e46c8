/*
 * Keeps the maintenance page URL in the saved state. On each refresh it runs the maintenance check
 * on the IO scheduler. If the server is still under maintenance, the newest URL is stored; once it
 * is back in service, splashNavigation fires. Failures are only logged, so the page stays as it
 * is.
 */
package jp.co.bellavex.elrirel.activity.system_maintenance

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import common.livedata.LiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.activity.web.WebViewModel
import jp.co.shared.core.domain.system_status.CheckSystemMaintenanceUseCase
import jp.co.shared.core.domain.system_status.SystemMaintenanceState
import timber.log.Timber

/**
 * The maintenance page (the web view's URL, progress and page state of [WebViewModel]); on
 * [refresh] it asks the server again and, once it is back in service, asks for the splash.
 */
class SystemMaintenanceWebViewModel(
    private val state: SavedStateHandle,
    private val checkSystemMaintenance: CheckSystemMaintenanceUseCase
) : WebViewModel(state) {

    private val disposables = CompositeDisposable()

    private val _splashNavigation = LiveEvent<Unit>()
    val splashNavigation: LiveData<Unit>
        get() = _splashNavigation

    fun setState(data: SystemMaintenanceState.UnderMaintenance) {
        // Written under "url" in SavedStateHandle, so it survives process recreation; a later call
        // replaces it.
        state.set("url", data.url)
    }

    fun refresh() {
        checkSystemMaintenance()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = Timber::w, onSuccess = {
                when (it) {
                    is SystemMaintenanceState.UnderMaintenance -> setState(it)
                    SystemMaintenanceState.Available -> _splashNavigation.value = Unit
                }
            }).addTo(disposables)
    }

    override fun onCleared() {
        // Disposes checks still running when the view model goes.
        disposables.clear()
    }
}
