package payment.request

import com.google.gson.annotations.SerializedName

//支払い方法のデータ
internal data class PaymentMethod(
    @SerializedName("type")
    private val type: String,
    @SerializedName("parameters")
    private val parameters: CardParameters,
    @SerializedName("tokenizationSpecification")
    private val tokenizationSpecification: TokenizationSpecification
)
