/*
 * Top-level payment request; Gson nests merchant, allowed-method and transaction objects under the
 * annotated keys.
 */
package payment.request

import com.google.gson.annotations.SerializedName

/**
 * Fields are private vals, so all values must be supplied at construction.
 */
internal data class PaymentDataRequest(
    @SerializedName("apiVersion")//共通バージョン番号
    private val apiVersion: Int,
    @SerializedName("apiVersionMinor")//共通マイナーバージョン
    private val apiVersionMinor: Int,
    @SerializedName("merchantInfo")//加盟店情報
    private val merchantInfo: MerchantInfo,
    @SerializedName("allowedPaymentMethods")//許可する支払い方法
    private val allowedPaymentMethods: List<PaymentMethod>,
    @SerializedName("transactionInfo")//取引情報
    private val transactionInfo: TransactionInfo
)
