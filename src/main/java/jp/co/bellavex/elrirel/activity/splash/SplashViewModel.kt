package jp.co.bellavex.elrirel.activity.splash

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import h.a.a.a.a.marker.SerializableMarker
import app.client.mobile.core.domain.entity.SerializableModel
import app.payment.ui.StringSource
import app.deeplink.ResultState
import app.client.mobile.core.domain.usecase.RouteStateHolder
import app.account.StringLiveDataHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Runs the startup use case in a coroutine and turns its ResultState into signals on four LiveData
 * fields that the screen observes. Separately, observeMessages copies strings from stateSource
 * into messageMapper's LiveData on the main thread.
 */
class SplashViewModel(
    private val startupUseCase: RouteStateHolder,
    private val stateSource: StringSource,
    private val messageMapper: StringLiveDataHolder
) : ViewModel() {

    val stateLiveData = MutableLiveData<SerializableModel>()
    val navigationLiveData =
        MutableLiveData<SerializableMarker.EmptyMarker>()
    val errorLiveData = MutableLiveData<Unit>()
    val networkErrorLiveData = MutableLiveData<Unit>()
    private var confirmJob: Job? = null
    private var handled: Boolean = false

    private fun handleError(e: Throwable) {
        // runCatching also catches coroutine cancellation, which on the JVM is
        // java.util.concurrent.CancellationException. It is filtered out here so it is not shown
        // as an error.
        when (e) {
            is IOException -> {
                networkErrorLiveData.value = Unit
            }
            is CancellationException -> {
                // cancellation is not reported
            }
            else -> {
                Timber.e(e)
                errorLiveData.value = Unit
            }
        }
    }

    private fun handleResult(resultState: ResultState) {
        when (resultState) {
            is ResultState.ErrorState -> {
                if (!handled) {
                    val errorModel = resultState.error
                    stateLiveData.value = errorModel
                    handled = false
                }
            }
            is ResultState.SuccessState -> {
                navigationLiveData.value =resultState.content
            }
            is ResultState.ExceptionState -> handleError(resultState.throwable)
            // An idle result is reported as a generic error, the same as an unknown exception.
            ResultState.IdleState -> {
                errorLiveData.value = Unit
            }
        }
    }

    /**
     * Each call launches a new run and replaces confirmJob; an earlier run is not cancelled here.
     */
    internal fun confirmStartup() {
        confirmJob = viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so the handlers can set LiveData values
            // directly.
            runCatching { startupUseCase.startup() }
                .onSuccess(::handleResult)
                .onFailure(::handleError)
        }
    }

    @SuppressLint("CheckResult")
    internal fun observeMessages() {
        // Work runs on the io scheduler and values are delivered on the main thread, as setValue
        // requires; errors are only logged.
        stateSource.get()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(messageMapper.stringLiveData::setValue, Timber::w)
    }

    fun dispose() {

    }

    companion object {
    }
}
