/*
 * Drives a service-terms screen: the view calls fetchLatestServicePolicies to load policies and
 * selectedAgree to settle agreement, then observes one-shot events for each. Each call runs its
 * repository work on the IO dispatcher inside viewModelScope, so the work is tied to this view
 * model's lifetime. Both calls emit loadingStarted first and loadingFinished last, whatever the
 * outcome, so a progress indicator can be paired to them.
 */
package jp.co.bellavex.elrirel.activity.serviceterms

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.livedata.LiveEvent
import lib.lifecycle.livedata.SingleLiveEvent
import app.shared.core.model.ui.terms.ItemState as PoliciesModel
import core.repository.PolicyServiceRepository
import core.repository.terms.TermsAgreementStore
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.helper.links.WebLinks.WebLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class ServiceTermsViewModel(
    private val urlMapper: WebLinks,
    private val servicePolicyRepository: PolicyServiceRepository,
    private val termsAgreementStore: TermsAgreementStore
) : ViewModel() {

    private val _loadingStarted = SingleLiveEvent<Unit>()
    val loadingStarted: LiveData<Unit>
        get() = _loadingStarted

    private val _loadingFinished = SingleLiveEvent<Unit>()
    val loadingFinished: LiveData<Unit>
        get() = _loadingFinished

    private val _loadFailed = SingleLiveEvent<Unit>()
    val loadFailed: LiveData<Unit>
        get() = _loadFailed

    private val _policiesFetched = SingleLiveEvent<Unit>()
    val policiesFetched: LiveData<Unit>
        get() = _policiesFetched

    private val _openedUrl = LiveEvent<WebLink>()
    val openedUrl: LiveData<WebLink>
        get() = _openedUrl

    private val _agreed = LiveEvent<Boolean>()
    val agreed: LiveData<Boolean>
        get() = _agreed

    private val _policies = LiveEvent<PoliciesModel>()
    val policies: LiveData<PoliciesModel>
        get() = _policies

    /**
     * Maps the raw link to a WebLink through urlMapper and emits it for the view to open.
     */
    fun openUrl(url: String) {
        _openedUrl.value = urlMapper.forUrl(url)
    }

    fun selectedAgree() {
        // Events are set on the main dispatcher, and only the Rx call moves to IO, where await
        // suspends on it.
        viewModelScope.launch {
            _loadingStarted.value = Unit
            runCatching {
                withContext(Dispatchers.IO) {
                    // The Boolean from isLoggedIn becomes the agreed value unchanged.
                    termsAgreementStore.isLoggedIn().await()
                }
            }.onSuccess { response ->
                _agreed.value = response
            }.onFailure { error ->
                // A failed request counts as not agreed
                _agreed.value = false
                Timber.e(error)
            }
            _loadingFinished.value = Unit
        }
    }

    fun fetchLatestServicePolicies() {
        viewModelScope.launch {
            _loadingStarted.value = Unit
            runCatching {
                withContext(Dispatchers.IO) {
                    servicePolicyRepository.fetchLatestPolicies()
                }
            }.onSuccess { response ->
                _policiesFetched.value = Unit
                _policies.value = response
            }.onFailure { error ->
                _loadFailed.value = Unit
                Timber.e(error)
            }
            _loadingFinished.value = Unit
        }
    }
}
