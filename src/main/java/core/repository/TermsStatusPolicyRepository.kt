/*
 * Builds the policy list from string resources and one server value, the terms version. The terms
 * row shows the version as its amount text, the privacy row's is empty, and the page URL reuses
 * the terms row's URL.
 */
package core.repository

import app.client.mobile.core.domain.usecase.TermsStatusRepository
import app.image.ResourceProvider
import app.shared.core.model.ui.terms.ItemState
import app.shared.core.model.ui.terms.ItemViewModel
import jp.co.bellavex.elrirel.R

/**
 * The service policies as of the server's current terms version: the terms of service, shown
 * with that version, and the privacy policy. The whole policy page is the terms of service.
 */
class TermsStatusPolicyRepository(
    private val termsStatusRepository: TermsStatusRepository,
    private val resources: ResourceProvider
) : PolicyServiceRepository {

    override fun fetchLatestPolicies(): ItemState {
        // blockingGet waits on the calling thread, and an error from the version fetch is thrown
        // out of this method.
        val version = termsStatusRepository.fetchTermsVersion().blockingGet()
        val termsUrl = resources.getStringResource(R.string.url_service_terms)
        // A null version leaves the terms row's amount text empty; otherwise the version is
        // formatted into label_terms_version.
        val items = listOf(
            ItemViewModel(
                resources.getStringResource(R.string.label_service_terms),
                version?.let { resources.formatString(R.string.label_terms_version, it) }.orEmpty(),
                termsUrl
            ),
            ItemViewModel(
                resources.getStringResource(R.string.label_privacy_policy),
                "",
                resources.getStringResource(R.string.url_privacy_policy)
            )
        )
        return ItemState(items, termsUrl)
    }
}
