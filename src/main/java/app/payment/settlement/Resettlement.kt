/*
 * Serializable payment identifiers with optional details; the private netPayDatabaseId still
 * counts in equals and hashCode.
 */
package app.payment.settlement

import app.model.CarId
import java.io.Serializable

data class Resettlement(
    val netPayId: CarId,
    private val netPayDatabaseId: Int,
    val netPayType: String?,
    val expirationId: String?,
    val bankAccount: BankAccount?,
    val organizationId: String?
) : Serializable
