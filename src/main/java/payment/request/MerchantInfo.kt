package payment.request

import com.google.gson.annotations.SerializedName

//加盟店情報
internal data class MerchantInfo(
    @SerializedName("merchantId")
    private val merchantId: String
)
