/*
 * Holds a bank name, account number, holder name and kana as a Serializable value.
 */
package app.payment.settlement

import java.io.Serializable

data class BankAccount(
    val bankName: String,
    val number: String,
    val name: String,
    val kana: String
) : Serializable
