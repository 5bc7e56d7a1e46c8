/*
 * Records analytics for the service terms screen: one screen event as soon as observe is called,
 * then, for each value the view model's agreed emits while the owner is active, an agree-policy
 * event of type UPDATE and a legacy agree action, both carrying the terms version.
 */
package jp.co.bellavex.elrirel.activity.serviceterms

import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent.Action as ActionEvent
import app.client.mobile.core.tracking.event.LegacyTrackingEvent.Screen as ScreenEvent

class ServiceTermsAgreementObserver(private val analytics: EventTracker) {

    private fun recordAgreement(version: Int, isAgree: Boolean) {
        analytics.
        trackEventWithParams(AnalyticsEvent.U_AGREE_POLICY,
            AnalyticsParams().apply {
            setType(AnalyticsParams.AgreePolicyType.UPDATE)
            setVersion(version.toString())
        })
        analytics.
        trackLegacyEvent(ActionEvent.AgreeServiceTerms(version))
    }

    fun observe(lifecycle: LifecycleOwner, viewModel: ServiceTermsViewModel, version: Int) {
        analytics.
        trackLegacyEvent(ScreenEvent.ServiceTerms(version))
        viewModel.agreed.observe(lifecycle) {
            recordAgreement(version, it)
        }
    }
}
