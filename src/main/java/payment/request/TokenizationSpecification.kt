/*
 * Tells how a payment method is tokenized: a type plus the gateway to use.
 */
package payment.request

import com.google.gson.annotations.SerializedName

internal data class TokenizationSpecification(
    @SerializedName("type")
    private val type: String,
    @SerializedName("parameters")//PaymentGatewayを指定
    private val parameters: PaymentGateway
)
