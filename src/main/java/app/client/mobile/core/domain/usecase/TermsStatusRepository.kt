/*
 * Fetches the terms status from TermsApi and reduces it to the nullable terms version number.
 */
package app.client.mobile.core.domain.usecase

import app.terms2.TermsApi
import app.terms3.TermsVersionInfo
import io.reactivex.Single

class TermsStatusRepository(private val api: TermsApi) {

    /**
     * Emits null when termsVersion is null. API errors pass through to the subscriber unchanged.
     */
    fun fetchTermsVersion(): Single<Int?> {
        return api.termsStatus.map { termsVersionInfo -> extractVersion(termsVersionInfo) }
    }

    private fun extractVersion(versionInfo: TermsVersionInfo): Int? {
        return versionInfo.termsVersion
    }
}
