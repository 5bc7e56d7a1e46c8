/*
 * Retrofit calls keyed by order id. The listing decodes into DriverMessagesResponse, and send
 * takes a messageId from that listing.
 */
package app.base.core.shared.common.driver

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The messages an order offers to send to its driver, and sending one of them.
 */
interface DriverMessageApi {
    @GET("v3/orders/{order_id}/driver_messages")
    fun fetchMessages(@Path("order_id") orderId: String): Single<DriverMessagesResponse>

    @POST("v3/orders/{order_id}/driver_messages/{message_id}")
    fun send(@Path("order_id") orderId: String, @Path("message_id") messageId: String): Completable
}

/**
 * messages is nullable, so callers must handle a missing list.
 */
class DriverMessagesResponse(val messages: List<DriverMessageResponseItem>?)

class DriverMessageResponseItem(val messageId: String, val text: String)
