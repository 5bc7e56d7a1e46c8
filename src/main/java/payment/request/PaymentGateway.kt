package payment.request

import com.google.gson.annotations.SerializedName

//SPECIFYING MERCHANT AND GATEWAY INFORMATION
internal data class PaymentGateway(
    @SerializedName("gateway")
    private val gateway: String,
    @SerializedName("gatewayMerchantId")
    private val gatewayMerchantId: String
)
