package core.repository.terms

import io.reactivex.Single

/**
 * Records the user's agreement to the service terms.
 */
interface TermsAgreementStore {
    /**
     * Sends the agreement; emits true when the terms count as agreed.
     */
    fun isLoggedIn(): Single<Boolean>
}
