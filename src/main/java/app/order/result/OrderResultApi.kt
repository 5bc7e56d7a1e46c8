/*
 * Retrofit interface for one order's server calls, each returning a Single, together with the
 * order model they share. Fetch and cancel both answer with OrderStatusResponse, so a screen can
 * refresh from either.
 */
package app.order.result

import app.model.Address
import app.order.model.CreateReview
import app.order.model.CreateReviewResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The order result screen's calls: the order as the server holds it now, its cancel (with the fee the
 * server charges) and the rider's rating of the driver.
 */
interface OrderResultApi {
    @GET("v3/orders/{order_id}")
    fun fetchOrder(@Path("order_id") orderId: String): Single<OrderStatusResponse>

    /**
     * The string map is sent as a JSON object. The answer is the order after cancelling, including
     * its cancelFee.
     */
    @POST("v3/orders/{order_id}/cancel")
    fun cancelOrder(@Path("order_id") orderId: String, @Body reason: Map<String, String>): Single<OrderStatusResponse>

    /**
     * Answers with CreateReviewResponse rather than the updated order.
     */
    @POST("v3/orders/{order_id}/review")
    fun review(@Path("order_id") orderId: String, @Body review: CreateReview): Single<CreateReviewResponse>
}

/** The server's order: its dispatch status, the step of the ride (phase) and the car sent. */
data class OrderStatusResponse(
    val orderId: String,
    val status: String?,
    val phase: String?,
    val companyId: Int,
    val companyName: String?,
    val radioNumber: String?,
    val vehiclePlateNumber: String?,
    val companyPhoneNumber: String?,
    val pickup: Address?,
    val dropoff: Address?,
    val arrivalDateTime: String?,
    val cancelFee: Int,
    val fare: Int,
    val rating: Int?
)
