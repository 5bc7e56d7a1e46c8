package payment.request

import com.google.gson.annotations.SerializedName

//認証内容(トークンなど)
internal data class PaymentMethodTokenizationData(
    @SerializedName("type")
    private var type: String,
    @SerializedName("token")
    var token: String? = null//決済ネットワークトークン(Jsonの文字列)
)
