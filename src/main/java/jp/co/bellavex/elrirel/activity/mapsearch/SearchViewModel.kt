/*
 * Loads one place's details by id and publishes them through LiveData. getDetailPlace fires
 * loadingStarted, calls loadPlace, then either posts the address to place and caches the given
 * name with its coordinates, or posts the error; loadingFinished fires last in every outcome.
 */
package jp.co.bellavex.elrirel.activity.mapsearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Address
import app.place.search.PlaceholderResult
import jp.co.bellavex.elrirel.worker.place.PlaceCache
import kotlinx.coroutines.launch
import lib.lifecycle.livedata.SingleLiveEvent
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * Looks up the details of a place chosen in the search, and remembers it in the search history.
 */
class SearchViewModel(repository: PlaceholderResult, cache: PlaceCache) : ViewModel() {
    private lateinit var placeCache: PlaceCache

    private lateinit var placeRepository: PlaceholderResult
    private lateinit var placeResults: MutableLiveData<Address>
    private lateinit var errorLiveData: MutableLiveData<Throwable>
    /**
     * Backs loadingFinished; resultEvent below backs loadingStarted.
     */
    private lateinit var loadingEvent: SingleLiveEvent<Unit>
    private lateinit var resultEvent: SingleLiveEvent<Unit>

    init {
        placeRepository = repository
        placeCache = cache
        placeResults = MutableLiveData()
        errorLiveData = MutableLiveData()
        loadingEvent = SingleLiveEvent()
        resultEvent = SingleLiveEvent()
    }

    val place: LiveData<Address>
        get() = placeResults

    /**
     * Each call starts its own coroutine and earlier loads are not cancelled, so their results may
     * arrive in any order.
     */
    fun getDetailPlace(placeId: String, name: String) {
        viewModelScope.launch {
            resultEvent.value = Unit
            // runCatching also catches coroutine cancellation, so the failure branch below has to
            // tell it apart.
            val result = runCatching { placeRepository.loadPlace(placeId) }

            result.getOrNull()?.let { address ->
                placeResults.value = address
                // The cache is keyed by the caller's display name, not by placeId.
                placeCache.save(name, address.latitude, address.longitude)
            }

            result.exceptionOrNull()?.let { e ->
                if (e !is CancellationException) {
                    Timber.d(e)
                    errorLiveData.value = e
                } else {
                    Timber.i("Cancelled")
                }
            }
            loadingEvent.value = Unit
        }
    }

    val error: LiveData<Throwable>
        get() = errorLiveData

    val loadingFinished: LiveData<Unit>
        get() = loadingEvent

    val loadingStarted: LiveData<Unit>
        get() = resultEvent
}
