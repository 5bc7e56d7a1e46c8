/*
 * Publishes network availability as LiveData while an attached lifecycle is resumed. As a
 * LifecycleObserver it registers one ConnectivityCallback on ON_RESUME and unregisters it on
 * ON_PAUSE; the callback posts AVAILABLE or UNAVAILABLE into stateLiveData, which observers read
 * through the read-only state. Nothing is posted before the first callback, so state starts with
 * no value.
 */
package jp.co.bellavex.elrirel.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import timber.log.Timber

class NetworkStateObserver(
    private val context: Context
) : LifecycleObserver {
    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val stateLiveData = MutableLiveData<NetworkState>()
    val state: LiveData<NetworkState> get() = stateLiveData

    enum class NetworkState {
        AVAILABLE, UNAVAILABLE
    }

    /**
     * A single callback instance lets stop unregister exactly the object that start registered.
     */
    private val networkCallback = ConnectivityCallback()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        Timber.d("start")
        // From API 24 only the default network is tracked; older devices match any network through
        // an empty request, so losing one of several networks still posts UNAVAILABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        Timber.d("stop")
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private inner class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Timber.d("onAvailable:$network")
            // postValue is needed because connectivity callbacks run off the main thread; several
            // quick posts may reach observers only as the last value.
            stateLiveData.postValue(NetworkState.AVAILABLE)
        }

        override fun onLost(network: Network) {
            Timber.d("onLost")
            stateLiveData.postValue(NetworkState.UNAVAILABLE)
        }
    }
}
