/*
 * Card settings of a payment method, serialized by Gson with each private field under its
 * annotated JSON key.
 */
package payment.request

import com.google.gson.annotations.SerializedName

internal data class CardParameters(
    @SerializedName("allowedAuthMethods")
    private val allowedAuthMethods: List<String>,
    @SerializedName("allowedCardNetworks")
    private val allowedCardNetworks: List<String>,
    @SerializedName("allowPrepaidCards")
    private val allowPrepaidCards: Boolean
)
