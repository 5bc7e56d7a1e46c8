/*
 * Loads favourite meeting points for a list screen and exposes them as LiveData. ON_CREATE empties
 * the list, and each ON_RESUME fetches unless reload asked to skip it. Each fetch cancels the
 * previous one, runs on the IO scheduler and reports back on the main thread. There the listener
 * shows progress, and a result or a failure replaces the list. setListener must run before the
 * first fetch, because the progress callbacks read the lateinit listener.
 */
package jp.co.bellavex.elrirel.activity.v4.link_service.favorite

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.spot.model.MeetingPoint
import favoriteplace.FavoritePlaceApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class LinkServiceFavoriteListViewModel(private val fetchFavoritePlaceUseCase: FavoritePlaceApi) : ViewModel(), LifecycleObserver {

    private lateinit var navigator: LinkServiceFavoriteListener

    private val favorites = MutableLiveData<List<MeetingPoint?>>()

    private var disposable: Disposable? = null

    private var resumed = false
    /**
     * Read and cleared only by resumes after the first, so it cannot skip the initial fetch.
     */
    private var skipNextResume = false

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreated() {
        favorites.value = emptyList()
        resumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResumed() {
        // `also` returns the old value while setting the flag, so the first resume takes the else
        // branch and later ones consult skipNextResume.
        if (resumed.also { resumed = true }) {
            if (skipNextResume.also { skipNextResume = false }) {
                return
            }
            fetchFavorites()
        } else {
            fetchFavorites()
        }
    }

    private fun fetchFavorites() {
        // Disposing the running request first means only the latest fetch can update the list.
        disposable?.dispose()
        disposable = fetchFavoritePlaceUseCase.fetchFavoritePlaces()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showFetchProgress(this, it) }
            .doOnTerminate { hideFetchProgress(this) }
            .subscribeBy(onError = { onFetchFailed(this) }, onSuccess = { onFetchSucceeded(this, it) })
    }

    companion object {

        private fun showFetchProgress(model: LinkServiceFavoriteListViewModel, disposable: Disposable) {
            model.navigator.hideContent()
            model.navigator.showProgress()
        }

        private fun hideFetchProgress(model: LinkServiceFavoriteListViewModel) {
            model.navigator.hideProgress()
        }

        private fun onFetchSucceeded(model: LinkServiceFavoriteListViewModel, favorites: List<MeetingPoint?>) {
            model.onFavoritesLoaded(favorites)
        }

        private fun onFetchFailed(model: LinkServiceFavoriteListViewModel) {
            // A failed fetch leaves an empty list, so isListEmpty reports true rather than showing
            // stale items.
            model.refreshFavorites()
        }
    }

    private fun refreshFavorites() {
        updateFavorites()
    }

    private fun onFavoritesLoaded(favorites: List<MeetingPoint?>) {
        updateFavorites(favorites)
    }

    private fun updateFavorites(favorites: List<MeetingPoint?>? = null) {
        // A null argument becomes an empty list, so observers never receive null from this
        // assignment.
        this.favorites.value = favorites ?: emptyList()
    }

    fun setListener(listener: LinkServiceFavoriteListener) {
        navigator = listener
    }

    fun favorites(): LiveData<List<MeetingPoint?>> = favorites

    /**
     * Derived from favorites, so it updates on every assignment; each call returns a new LiveData.
     */
    fun isListEmpty(): LiveData<Boolean> = Transformations.map(favorites) { it.isEmpty() }

    /** Pull to refresh: fetches the list again. */
    fun refresh() {
        fetchFavorites()
    }

    /** Fetches the list now; skipResume keeps the resume that follows (back from the favourites screen) from fetching twice. */
    fun reload(skipResume: Boolean) {
        skipNextResume = skipResume
        fetchFavorites()
    }

    fun onHomeClick(): Boolean {
        navigator.close()
        return true
    }

    /** The footer opens the favourites screen, where places are added. */
    fun onFooterClick() {
        navigator.openFavorite()
    }

    /** A row hands its place back; the header rows come first in the list's positions. */
    fun onItemClick(position: Int, headerCount: Int) {
        // Example: with one header row, position 3 maps to index 2; a header or out-of-range
        // position gives null from getOrNull, and nothing is returned.
        favorites.value?.getOrNull(position - headerCount)?.let { navigator.returnFavorite(it) }
    }
}
