package jp.co.bellavex.elrirel.activity.bookingchange.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.co.bellavex.elrirel.activity.order.detail.ui.CouponLabelHelper

/**
 * detail is resolved through detailLazy on first access rather than when the model is created.
 */
class ConfirmViewModel : ViewModel() {
    private lateinit var detailLazy: Lazy<CouponLabelHelper>

    private lateinit var finishEvent: MutableLiveData<Unit>

    val detail: CouponLabelHelper
        get() = detailLazy.value

    fun finish() {
        finishEvent.value = Unit
    }
}
