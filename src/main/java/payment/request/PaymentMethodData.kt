package payment.request

import com.google.gson.annotations.SerializedName

//認証情報
internal data class PaymentMethodData(
    @SerializedName("type")
    private var type: String,
    @SerializedName("description")
    private var description: String,
    @SerializedName("info")
    private var info: Any,
    @SerializedName("tokenizationData")
    var tokenizationData: PaymentMethodTokenizationData
)
