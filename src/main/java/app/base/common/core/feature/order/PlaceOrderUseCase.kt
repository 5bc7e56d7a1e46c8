/*
 * Turns the order screen state into an OrderRequest, posts it through OrderApi and returns the new
 * order id. Each address becomes a PlaceRequest, and the payment becomes a fixed wire word. The
 * booking time becomes a Tokyo-time string, and the coupon becomes its database id, but only when
 * it is applied. HTTP failures are rethrown as ApiException.
 */
package app.base.common.core.feature.order

import app.location.Address
import h.a.a.a.a.coupon.CouponState
import app.model.ErrorResponse
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailInitState
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import payment.display.PaymentInfo
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.POST

/** Placing an order; the answer holds the new order's id. */
interface OrderApi {
    @POST("v3/orders")
    suspend fun placeOrder(@Body order: OrderRequest): OrderResponse
}

class OrderRequest(
    val pickup: PlaceRequest,
    val dropoff: PlaceRequest?,
    val company_id: Long,
    val car_type: String?,
    val payment: String,
    val booking_datetime: String?,
    val coupon_id: String?
)

class PlaceRequest(val latitude: Double, val longitude: Double, val name: String)

class OrderResponse(val orderId: String)

/**
 * Sends the order of the order screen (pickup, drop-off, time, company, car type, payment and coupon) to
 * the server and answers its order id; a refused order throws an ApiException with the server's
 * code.
 */
class PlaceOrderUseCase(private val api: OrderApi) {

    /**
     * Any other payment, or none, is sent as "cash", and a null bookingDateTime sends null. The
     * time is shifted to Asia/Tokyo before formatting, so 15:30Z is sent as 0030 of the following
     * day.
     */
    suspend operator fun invoke(order: OrderDetailInitState): String = try {
        api.placeOrder(
            OrderRequest(
                order.pickup.toRequest(),
                order.dropoff?.toRequest(),
                order.companyId,
                order.carType?.keyName,
                when (order.payment?.payment) {
                    is PaymentInfo.CardPayment -> "credit_card"
                    is PaymentInfo.GooglePayPayment -> "google_pay"
                    is PaymentInfo.BusinessInvoicePayment -> "business_invoice"
                    else -> "cash"
                },
                order.bookingDateTime?.atZoneSameInstant(ZoneId.of("Asia/Tokyo"))
                    ?.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")),
                (order.coupon as? CouponState.Applied)?.coupon?.databaseId
            )
        ).orderId
    } catch (e: HttpException) {
        // When the server's error body parses, it supplies the message and code. Otherwise the
        // HTTP status message is used and the code is null.
        val error = ErrorResponse.fromThrowable(e)
        throw ApiException(error?.message ?: e.message(), error?.errorCode)
    }

    /**
     * The address's displayName is sent as the place name.
     */
    private fun Address.toRequest() = PlaceRequest(latitude, longitude, displayName)
}
