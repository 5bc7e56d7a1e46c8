package jp.co.bellavex.elrirel.activity.bookingchange.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.booking.model.RouteInfo
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.activity.order.detail.ui.CouponLabelHelper

/**
 * The fare statement's model (DetailedStatementActivity). detail is resolved through detailLazy on
 * first access rather than when the model is created.
 */
class ConfirmViewModel(private val resources: ResourceProvider) : ViewModel() {
    private lateinit var detailLazy: Lazy<CouponLabelHelper>

    val finishEvent = MutableLiveData<Unit>()

    /** A screen the statement leads on to; nothing in its layouts asks for one. */
    val navigateEvent: LiveData<Unit> = MutableLiveData()

    val detail: CouponLabelHelper
        get() = detailLazy.value

    /** The route's fare and the coupon of the order screen. */
    fun initialize(data: RouteInfo) {
        detailLazy = lazy { CouponLabelHelper(data, resources) }
    }

    fun finish() {
        finishEvent.value = Unit
    }
}
