/*
 * Retrofit declarations for the wait's two server calls. Both suspend and return the order's
 * DispatchState, which the view model reads for the status, the fee and the arrival time.
 */
package jp.co.bellavex.elrirel.activity.v4.order.processing

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The dispatch wait's calls: the order's state as the server holds it now, and its cancel. */
interface OrderProcessingApi {
    /**
     * Retrofit URL-encodes the order id as a path segment.
     */
    @GET("v3/orders/{order_id}")
    suspend fun fetchOrder(@Path("order_id") orderId: String): DispatchState

    /**
     * The view model sends a single "reason" entry holding a CancelReason name or null.
     */
    @POST("v3/orders/{order_id}/cancel")
    suspend fun cancelOrder(@Path("order_id") orderId: String, @Body reason: Map<String, String?>): DispatchState
}

/**
 * What the wait reads of the server's order: its dispatch status (FINDING, SUCCEEDED, DISPATCH_FAILED,
 * CANCELED), the fee a cancel costs now (once cancelled, the fee charged), the free minutes after the car
 * is sent and the car's arrival time at the pickup.
 */
class DispatchState(
    val orderId: String,
    val status: String?,
    val cancelFee: Int,
    val freeCancellableMinutes: Int,
    val arrivalDateTime: String?
)
