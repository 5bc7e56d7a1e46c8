package jp.co.bellavex.elrirel.activity.v4.link_service.favorite

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import favoriteplace.FavoritePlace
import app.favorites.api.FavoriteListApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class LinkServiceFavoriteListViewModel : ViewModel(), LifecycleObserver {

    private lateinit var fetchFavoritePlaceUseCase: FavoriteListApi

    private lateinit var navigator: FavoriteNavigator

    private lateinit var favorites: MutableLiveData<List<FavoritePlace?>>

    private var disposable: Disposable? = null

    private var resumed = false
    private var skipNextResume = false

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreated() {
        favorites.value = emptyList()
        resumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResumed() {
        // The first resume always fetches; later resumes fetch unless skipNextResume was set, and
        // that flag is cleared as soon as it is read.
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
        // Disposing the previous request first keeps an older response from overwriting a newer
        // one.
        disposable?.dispose()
        disposable = fetchFavoritePlaceUseCase.fetchFavorites()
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

        private fun onFetchSucceeded(model: LinkServiceFavoriteListViewModel, favorites: List<FavoritePlace?>) {
            model.onFavoritesLoaded(favorites)
        }

        private fun onFetchFailed(model: LinkServiceFavoriteListViewModel) {
            // On failure the list is reset to empty instead of keeping stale entries.
            model.refreshFavorites()
        }
    }

    private fun refreshFavorites() {
        updateFavorites()
    }

    private fun onFavoritesLoaded(favorites: List<FavoritePlace?>) {
        updateFavorites(favorites)
    }

    private fun updateFavorites(favorites: List<FavoritePlace?>? = null) {
        // A null argument becomes an empty list, so observers never receive null.
        this.favorites.value = favorites ?: emptyList()
    }

}
