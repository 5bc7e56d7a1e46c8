/*
 * Declares the wallet order calls: order posts the scanned code, payment, coupon and location with
 * an Authorization header and answers an order_database_id, by which getWallet then fetches the
 * finished order.
 */
package shared.core.base.app.domain.api.wallet

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import shared.core.base.app.data.entity.wallet.CompletedWallet

/** The street-hail order paid with the wallet: the taxi's scanned code, the payment and the coupon. */
interface WalletOrderService {
    @POST("v3/wallet/orders")
    fun order(@Header("Authorization") authorization: String, @Body request: WalletOrderRequest): Single<WalletOrder>
}

/** The finished street-hail order, by the id its order answered. */
interface WalletService {
    @GET("v3/wallet/orders/{order_database_id}")
    fun getWallet(@Path("order_database_id") orderDatabaseId: String): Single<CompletedWallet>
}

/**
 * Every field may be null; by default Gson leaves null fields out of the JSON it writes.
 */
class WalletOrderRequest(
    @SerializedName("qr_code_token") val qrCodeToken: String?,
    @SerializedName("payment_id") val paymentId: String?,
    @SerializedName("netpay_order_id") val netPayOrderId: String?,
    @SerializedName("coupon_id") val couponId: String?,
    @SerializedName("location") val location: Location?
) {
    class Location(val latitude: Double, val longitude: Double)
}

class WalletOrder(@SerializedName("order_database_id") val orderDatabaseId: String)
