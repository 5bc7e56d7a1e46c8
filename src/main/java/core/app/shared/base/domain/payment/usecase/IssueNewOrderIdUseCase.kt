/*
 * Posts with no body and unwraps the order_id field of the answer into a plain String.
 */
package core.app.shared.base.domain.payment.usecase

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.POST

/** A new order id from the server for the wallet's web sign-in (YahooWalletWebAuthActivity). */
class IssueNewOrderIdUseCase(private val api: OrderIdApi) {
    /**
     * Retrofit sends a new request on each subscription, so each subscriber gets the id of its own
     * request.
     */
    fun assemble(): Single<String> = api.issueOrderId().map { it.orderId }
}

interface OrderIdApi {
    @POST("v3/payments/wallet/order_ids")
    fun issueOrderId(): Single<IssuedOrderId>
}

/**
 * Gson fills orderId from the JSON key order_id.
 */
class IssuedOrderId(@SerializedName("order_id") val orderId: String)
