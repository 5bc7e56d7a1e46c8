/*
 * Pages coupons 20 at a time and adds new ones by code. Load states and the total count switch to
 * each new data source the factory creates, so invalidating through loadCoupons refreshes them
 * along with the list. bind must run before addCoupon, showLoading or hideLoading, which use the
 * navigator, binding and screen source it stores.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import app.auth.api.AuthEndpoints
import h.a.a.a.a.coupon.ScreenSource
import app.loading.LoadState
import jp.co.taxi.core.domain.tracking.toPageSource
import app.location.Coupon
import jp.co.bellavex.elrirel.activity.v4.coupon.r.CouponVisibility
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.lifecycle.livedata.SingleLiveEvent
import timber.log.Timber
import java.util.concurrent.CancellationException

class CouponViewModel(
    private val repository: AuthEndpoints,
    private val tracker: EventTracker
) : ViewModel(), LifecycleObserver {
    companion object {
        private const val PAGE_SIZE = 20
    }

    private lateinit var couponRouter: ScreenSource
    private lateinit var navigator: LoadStateListener
    private lateinit var binding: CouponVisibility

    private val addedEvent = SingleLiveEvent<Unit>()

    // Each reload makes a new data source; the states below follow the current one.
    private val sources = CouponDataSource.Factory(repository)

    /**
     * The paging library rebuilds this after each invalidate, starting from the first page.
     */
    val couponPages: LiveData<PagedList<Coupon>> = LivePagedListBuilder(sources, PAGE_SIZE).build()
    val usageState: LiveData<LoadState> = Transformations.switchMap(sources.source) { it.networkState }
    val detailState: LiveData<LoadState> = Transformations.switchMap(sources.source) { it.initialState }
    val couponCount: LiveData<Int> = Transformations.switchMap(sources.source) { it.totalCount }

    /**
     * Made on first use. onPause clears it, which disposes what it holds but leaves it usable.
     */
    private val disposables = lazy { CompositeDisposable() }

    private fun getDisposables(): CompositeDisposable {
        return disposables.value
    }

    fun getAddedEvent(): LiveData<Unit> {
        return addedEvent
    }

    /**
     * Loads the page that failed last again, on a background thread as paging does.
     */
    fun onRetry() {
        // The retry is taken before launching, so it belongs to the source current at the call;
        // with no source yet nothing happens.
        val retry = sources.source.value?.retry ?: return
        viewModelScope.launch(Dispatchers.IO) { retry() }
    }

    /**
     * showLoading always sets the first flag true and passes show to the second; hideLoading
     * resets only the first.
     */
    fun showLoading(show: Boolean) {
        binding.notUseCouponState.value = true
        binding.notUseCouponCheckState.value = show
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        getDisposables().clear()
    }

    fun addCoupon(code: String) {
        viewModelScope.launch {
            navigator.showLoading()

            // The tracking calls sit inside the same runCatching, so an exception from them takes
            // the failure path too.
            val result = kotlin.runCatching {
                repository.addCoupon(code)

                tracker.track(AnalyticsEvent.ORDER_SELECT_COUPON_ADD)
                tracker.trackLegacyEvent(LegacyTrackingEvent.AddCoupon(code, couponRouter.toPageSource()))
            }

            // Loading is hidden on both outcomes before the result is examined.
            navigator.hideLoading()

            if (result.isSuccess) {
                addedEvent.value = Unit
                loadCoupons()
            } else {
                result.exceptionOrNull()?.let {
                    Timber.e(it)
                    // A cancelled coroutine is logged but shows no error; on the JVM the coroutine
                    // CancellationException is this same class.
                    when (it) {
                        is CancellationException -> {
                        }
                        else -> navigator.showError(it)
                    }
                }
            }
        }
    }

    fun hideLoading() {
        binding.notUseCouponState.value = false
    }

    fun bind(navigator: LoadStateListener, binding: CouponVisibility, couponRouter: ScreenSource) {
        this.navigator = navigator
        this.binding = binding
        this.couponRouter = couponRouter
    }

    /**
     * Loads the coupons again from the first page.
     */
    fun loadCoupons() {
        // With no source yet this does nothing. Otherwise the factory makes a fresh source and the
        // states above switch to it.
        sources.source.value?.invalidate()
    }
}
