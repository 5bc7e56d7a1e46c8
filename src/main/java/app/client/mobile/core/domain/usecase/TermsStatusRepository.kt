package app.client.mobile.core.domain.usecase

import app.terms2.TermsApi
import app.terms3.TermsVersionInfo
import f.b.n

/**
 * Exposes the terms version from the terms status call.
 */
class TermsStatusRepository(private val api: TermsApi) {

    fun fetchTermsVersion(): n<Int?> {
        return api.termsStatus.q { termsVersionInfo -> extractVersion(termsVersionInfo) }
    }

    /**
     * The version may be null, and it is passed on unchanged.
     */
    private fun extractVersion(versionInfo: TermsVersionInfo): Int? {
        return versionInfo.termsVersion
    }
}
