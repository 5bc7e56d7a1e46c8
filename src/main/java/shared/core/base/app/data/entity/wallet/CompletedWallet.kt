package shared.core.base.app.data.entity.wallet

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A finished street-hail order as the server tells it: the taxi's company and its icon. */
class CompletedWallet(
    @SerializedName("company_name") val companyName: String?,
    @SerializedName("company_icon_url") val companyIconUrl: String?
) : Serializable
