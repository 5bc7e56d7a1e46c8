/*
 * Turns a continue tap into a Unit posted on continueEvent for the view to observe, then records a
 * wallet charge and a walkthrough tap with the analytics tracker. The tracked amount comes from
 * walletAmount, and the view gets the other state only as read-only LiveData.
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
import h.a.a.a.a.text.Visibility

class ButtonPairViewModel(private val walletCharge: EventTracker) : ViewModel() {

    private val walletAmount = MutableLiveData<Int>()
    private val continueEvent = MutableLiveData<Unit>()
    private val walletStatus = MutableLiveData<Visibility>()
    private val walletStatusLiveData = MutableLiveData<Visibility>()
    private val walletAmountLiveData = MutableLiveData<Int>()


    fun getWalletAmount(): LiveData<Int> {
        return walletAmountLiveData
    }

    fun getWalletStatus(): LiveData<Visibility> {
        return walletStatusLiveData
    }

    fun getWalletStatusLiveData(): LiveData<Visibility> {
        return walletStatus
    }

    fun getContinueEvent(): LiveData<Unit> {
        return continueEvent
    }

    fun onContinueClicked() {
        // postValue delivers on a later main-thread pass, so trackWalletTap runs before any
        // observer sees the tap, and two quick taps can reach observers as one value.
        continueEvent.postValue(Unit)
        trackWalletTap()
    }


    fun onCloseClicked() {
    }

    private fun trackWalletTap() {
        // An amount such as 3 sends a legacy Charge(ELRIREL_WALLET, 3) and builds params with page
        // 3. With no amount, neither happens, and WALKTHROUGH_TAP is still sent below with null
        // params.
        val params = walletAmount.value?.let { amount ->
            walletCharge.trackLegacyEvent(
                LegacyTrackingEvent.Action.Charge(
                    PaymentSource.ELRIREL_WALLET,
                    amount
                )
            )
            AnalyticsParams().apply {
                type = AnalyticsParams.ServiceAgreementType.ELRIREL_WALLET.value
                page = amount
            }
        }
        walletCharge.trackEventWithParams(AnalyticsEvent.WALKTHROUGH_TAP, params)
    }
}
