package jp.co.bellavex.elrirel.activity.v4.coupon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.common.lib.core.analytics.legacy.event.LegacyTrackingEvent
import app.auth.api.AuthEndpoints
import h.a.a.a.a.coupon.ScreenSource
import app.loading.LoadState
import app.common.lib.core.domain.mapping.toPageSource
import app.location.Coupon
import jp.co.bellavex.elrirel.activity.v4.coupon.r.CouponVisibility
import kotlinx.coroutines.launch
import lib.lifecycle.livedata.SingleLiveEvent
import java.util.concurrent.CancellationException

class CouponViewModel : ViewModel(), LifecycleObserver {
    companion object

    private lateinit var repository: AuthEndpoints
    private lateinit var couponRouter: ScreenSource
    private lateinit var navigator: LoadStateListener
    private lateinit var tracker: EventTracker
    private lateinit var binding: CouponVisibility

    private lateinit var addedEvent: SingleLiveEvent<Unit>

    val couponPages: LiveData<PagedList<Coupon>>
        get() = throw NullPointerException()
    val usageState: LiveData<LoadState>
        get() = throw NullPointerException()
    val detailState: LiveData<LoadState>
        get() = throw NullPointerException()
    val couponCount: LiveData<Int>
        get() = throw NullPointerException()

    /**
     * The disposable container is created only when first used.
     */
    private val disposables = lazy { f.b.t.a() }

    private fun getDisposables(): f.b.t.a {
        return disposables.value
    }

    fun getAddedEvent(): LiveData<Unit> {
        return addedEvent
    }

    fun onRetry() {
        throw NullPointerException()
    }

    /**
     * Sets notUseCouponState to true whatever the flag; show only drives the check state.
     */
    fun showLoading(show: Boolean) {
        binding.notUseCouponState.value = true
        binding.notUseCouponCheckState.value = show
    }

    /**
     * Runs only if this model is added as an observer of a lifecycle; each pause disposes the held
     * subscriptions.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        getDisposables().d()
    }

    /**
     * Loading is shown before the request and hidden after it, whether it succeeded or failed.
     */
    fun addCoupon(code: String) {
        viewModelScope.launch {
            navigator.showLoading()

            // Tracking runs inside runCatching after addCoupon, so events are sent only when the
            // add succeeds, and a tracking failure also counts as a failed add.
            val result = kotlin.runCatching {
                repository.addCoupon(code)

                tracker.trackEvent(AnalyticsEvent.ORDER_SELECT_COUPON_ADD)
                tracker.trackLegacyEvent(LegacyTrackingEvent.AddCoupon(code, toPageSource(couponRouter)))
            }

            navigator.hideLoading()

            if (result.isSuccess) {
                addedEvent.value = Unit
                loadCoupons()
            } else {
                // Every failure is logged, but a CancellationException is not shown to the user as
                // an error.
                result.exceptionOrNull()?.let {
                    l.a.a.j(it)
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

    /**
     * Must be called before addCoupon or showLoading, since those use the lateinit navigator and
     * binding.
     */
    fun bind(navigator: LoadStateListener, binding: CouponVisibility, couponRouter: ScreenSource) {
        this.navigator = navigator
        this.binding = binding
        this.couponRouter = couponRouter
    }

    fun loadCoupons() {
        throw NullPointerException()
    }
}
