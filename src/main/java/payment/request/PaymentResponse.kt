package payment.request

import com.google.gson.annotations.SerializedName

//Google Payの応答(支払い方法の認証情報)
internal data class PaymentResponse(
    @SerializedName("paymentMethodData")
    val paymentMethodData: PaymentMethodData?
)
