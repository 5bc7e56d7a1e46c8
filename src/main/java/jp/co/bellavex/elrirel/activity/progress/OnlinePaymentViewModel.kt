/*
 * Records online payment taps: a tap fires paymentEvent for the fragment and sends analytics
 * tagged ONLINE_PAYMENT, using paymentAmount, which OnlinePaymentFragment fills from the shared
 * progress.
 */
package jp.co.bellavex.elrirel.activity.progress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import app.shared.core.lib.analytics.tracking.model.PaymentSource
import common.livedata.LiveEvent

class OnlinePaymentViewModel(private val paymentCharge: EventTracker) : ViewModel() {

    private val paymentAmount = MutableLiveData<Int>()
    private val paymentEvent = LiveEvent<Unit>()


    /**
     * Returned as mutable so OnlinePaymentFragment can write the progress into it.
     */
    fun getPaymentAmount(): MutableLiveData<Int> {
        return paymentAmount
    }

    fun getPaymentEvent(): LiveData<Unit> {
        return paymentEvent
    }

    fun onPaymentClicked() {
        paymentEvent.value = Unit
        trackOnlineTap()
    }

    private fun trackOnlineTap() {
        // An amount such as 2 gives a legacy Charge(ONLINE_PAYMENT, 2) and params with page 2. No
        // amount skips both, and WALKTHROUGH_TAP is still sent with null params.
        val params = paymentAmount.value?.let { amount ->
            paymentCharge.trackLegacyEvent(
                LegacyTrackingEvent.Action.Charge(
                    PaymentSource.ONLINE_PAYMENT,
                    amount
                )
            )
            AnalyticsParams().apply {
                type = AnalyticsParams.ServiceAgreementType.ONLINE_PAYMENT.value
                page = amount
            }
        }
        paymentCharge.trackEventWithParams(AnalyticsEvent.WALKTHROUGH_TAP, params)
    }
}
