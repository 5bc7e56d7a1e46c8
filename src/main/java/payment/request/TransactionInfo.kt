/*
 * Currency and total-price status that Gson writes into a payment request's transactionInfo.
 */
package payment.request

import com.google.gson.annotations.SerializedName

internal data class TransactionInfo(
    @SerializedName("currencyCode")
    private val currencyCode: String,
    @SerializedName("totalPriceStatus")
    private val totalPriceStatus: String
)
