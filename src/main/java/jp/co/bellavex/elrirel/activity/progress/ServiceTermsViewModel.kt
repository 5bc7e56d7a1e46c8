/*
 * Holds the service-terms screen logic. The fragment calls initialize with a version and a link
 * factory, the layout calls agreeToPolicy or the show methods, and results go out through LiveData
 * that the fragment observes. Agreeing sends analytics, stores the version in ServiceTermsStatus
 * and signals policyAgreed. selectedVersion, which the fragment fills from ProgressViewModel,
 * decides whether the walkthrough tap event carries page parameters.
 */
package jp.co.bellavex.elrirel.activity.progress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import app.shared.core.common.analytics.legacy.model.ServiceKind
import common.livedata.LiveEvent
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.helper.links.WebLinks.WebLink
import jp.co.bellavex.elrirel.model.terms.ServiceTermsStatus

class ServiceTermsViewModel(
    private val tracker: EventTracker,
    private val userPreferences: ServiceTermsStatus
) : ViewModel() {

    private val _policyAgreed = MutableLiveData<Unit>()
    val policyAgreed: LiveData<Unit> get() = _policyAgreed

    private val _webLinks = LiveEvent<WebLink>()
    val webLinks: LiveData<WebLink> get() = _webLinks

    /**
     * This is public and mutable because the fragment writes the current progress page into it.
     */
    val selectedVersion = MutableLiveData<Int>()

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var webLinkIntentFactory: WebLinks

    /**
     * The value stays 0 until initialize runs, so tracking and storage before then would use 0.
     */
    private var version: Int = 0

    fun initialize(
        version: Int,
        webLinkIntentFactory: WebLinks
    ) {
        this.version = version
        this.webLinkIntentFactory = webLinkIntentFactory
    }

    fun agreeToPolicy() {
        tracker.trackEventWithParams(
            AnalyticsEvent.W_AGREE_POLICY,
            AnalyticsParams().apply {
                setType(AnalyticsParams.AgreePolicyType.FIRST)
                setVersion(version.toString())
            }
        )

        // The version is stored before policyAgreed is set, so it is already saved when the
        // fragment's observer finishes the activity.
        userPreferences.setVersion(version)
        _policyAgreed.value = Unit

        // With no page selected, params is null and the ServiceSelected event is skipped. For
        // example, page 3 sends ServiceSelected with 3 and builds params with page 3.
        val params = selectedVersion.value?.let { event ->
            tracker.trackLegacyEvent(LegacyTrackingEvent.ServiceSelected(ServiceKind.SERVICE_TERMS, event))

            AnalyticsParams().apply {
                setAgreementType(AnalyticsParams.ServiceAgreementType.SERVICE_TERMS.value)
                setPage(event)
            }
        }

        // This event is sent in both cases, with the page params or with null.
        tracker.trackEventWithParams(AnalyticsEvent.WALKTHROUGH_TAP, params)
    }

    /**
     * Service terms open the agreement link and the privacy policy opens the privacy link.
     */
    fun showServiceTerms() {
        _webLinks.value = webLinkIntentFactory.netpayAgreement
    }

    fun showPrivacyPolicy() {
        _webLinks.value = webLinkIntentFactory.netpayPrivacy
    }
}
