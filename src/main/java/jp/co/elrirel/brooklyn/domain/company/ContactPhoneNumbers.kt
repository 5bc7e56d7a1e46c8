/*
 * Holds two phone numbers; phoneNumberJa is required while phoneNumberEn may be null.
 */
package jp.co.elrirel.brooklyn.domain.company

import java.io.Serializable

data class ContactPhoneNumbers(
        val phoneNumberJa: String,
        val phoneNumberEn: String?
) : Serializable
