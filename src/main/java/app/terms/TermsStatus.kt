/*
 * Either Accepted, or ServiceTerms carrying an integer version, and both are Serializable.
 */
package app.terms

import java.io.Serializable

/**
 * Service terms state.
 */
sealed class TermsStatus : Serializable {

    object Accepted : TermsStatus()

    data class ServiceTerms(val version: Int) : TermsStatus()
}
