/*
 * Retrofit calls for the history pages and for hiding one order, with the answer shapes Gson
 * fills. Every answer field is nullable: OrdersHistoryUseCase reads missing orders as none, and an
 * order with an unknown status falls in no section.
 */
package jp.co.app.brooklyn.domain.usecase.orders_history

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's ride history on the server.
 */
interface OrdersHistoryApi {
    /**
     * A page of the history, newest first; requestId is the nextRequestId of the page before
     * (null for the first page).
     */
    @GET("v3/orders/history")
    fun fetchHistory(@Query("request_id") requestId: String?): Single<OrdersHistoryResponse>

    /**
     * The order id goes into the path, and the answer has no body to read.
     */
    @POST("v3/orders/{order_id}/hide")
    fun hideOrder(@Path("order_id") orderId: String): Completable
}

class OrdersHistoryResponse(
    val orders: List<OrderHistoryResponseItem>?,
    val nextRequestId: String?
)

/**
 * status: RESERVED, DISPATCHING or COMPLETED. Times are "yyyy-MM-dd'T'HH:mm:ssZ".
 */
class OrderHistoryResponseItem(
    val orderId: String?,
    val status: String?,
    val pickupAddress: String?,
    val orderTime: String?,
    val bookingTime: String?,
    val isRoundTrip: Boolean?,
    val returnOrder: OrderHistoryResponseItem?
)
