/*
 * Builds one wallet order request from the values given at construction and sends it with the
 * stored token as a bearer credential. The call runs on the IO scheduler, and its outcome is
 * posted on the main thread as Ordered or Failed. Nothing is returned, so a screen learns the
 * answer only through an EventBus subscriber such as ResultListener. That subscriber must be
 * registered by the time the answer arrives, because a plain post is not kept for later
 * subscribers. Each call sends a new request.
 */
package jp.co.bellavex.elrirel.activity.nagashi.processing

import android.app.Activity
import apiresponse.ApiError
import app.location.Coupon
import com.google.gson.Gson
import com.google.android.m4b.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import payment.display.PaymentInfo
import shared.core.base.app.data.entity.netpay.order.NetPayOrderId
import shared.core.base.app.domain.api.wallet.WalletOrderRequest
import shared.core.base.app.domain.api.wallet.WalletOrderService
import shared.core.base.app.domain.scanner.ScannerRouter

/**
 * Sends the street-hail order for the scanned code, paid with the chosen card (or the wallet's
 * order id) and coupon, and posts its answer on the EventBus for the screen's ResultListener.
 */
class OrderProcessor(
    private val activity: Activity,
    private val qrCodeToken: String?,
    private val paymentId: String?,
    private val coupon: Coupon?,
    private val payment: PaymentInfo?,
    private val netPayOrderId: NetPayOrderId?,
    private val userLocation: LatLng?,
    private val token: String?,
    private val scannerRouter: ScannerRouter?,
    private val service: WalletOrderService
) {
    /** The order was taken; token is its id on the server. */
    class Ordered(val token: String)

    /** The order failed; error is the server's refusal, null when no answer came. */
    class Failed(val error: ApiError?)

    fun requestOrder() {
        /**
         * Inputs that are null go into the request as null. The location is sent only when
         * userLocation is known, as its latitude and longitude.
         */
        val request = WalletOrderRequest(
            qrCodeToken,
            // Without a payment id the chosen payment's own (a card's id) is used.
            paymentId ?: payment?.title,
            netPayOrderId?.value,
            coupon?.databaseId,
            userLocation?.let { WalletOrderRequest.Location(it.latitude, it.longitude) }
        )
        /**
         * The header takes the form "Bearer <token>". A success posts the server's orderDatabaseId
         * as the token, and any error goes through refusal before being posted.
         */
        service.order("Bearer $token", request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { EventBus.getDefault().post(Ordered(it.orderDatabaseId)) },
                { EventBus.getDefault().post(Failed(refusal(it))) }
            )
    }

    /**
     * Only an HttpException can carry a refusal. A network failure, an empty body or a body Gson
     * cannot read gives null, which ResultListener shows as the general failure message.
     */
    private fun refusal(error: Throwable): ApiError? {
        // string() consumes the error body, so it can be read only once.
        val body = (error as? HttpException)?.response()?.errorBody()?.string()
        return body?.let { runCatching { Gson().fromJson(it, ApiError::class.java) }.getOrNull() }
    }
}
