/*
 * Turns the Intent that launched the app into a single RoutingResult. route checks the Intent's
 * data URI first, then its extras, and otherwise returns RoutingResult.Main. A URI is dispatched
 * by its host, compared against host strings loaded lazily from resources. The open and book-ride
 * links, and extras that are not one of the listed notification events, are passed as a DeepLink
 * to the injected RouteEventHandler through routeOrderParameter. Any error on those paths becomes
 * Main, so the returned Single does not fail.
 */
package jp.co.bellavex.elrirel.activity.splash.routing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.deeplink.BookRideLink
import app.deeplink.DeepLink
import app.deeplink.OpenParameterLink
import app.base.core.shared.domain.deeplink.RoutingResult
import app.deeplink.TaxiFareParameter
import app.image.ResourceProvider
import app.notification.order.NotificationEvent
import app.notification.order.OrderMessage
import app.client.mobile.core.domain.usecase.RouteEventHandler
import io.reactivex.Single
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.util.EmailUri
import jp.co.bellavex.elrirel.util.UriParser
import timber.log.Timber

class DeepLinkRouter(private val resourceProvider: ResourceProvider,
                     private val createOrderParameterFromExternalUseCase: RouteEventHandler) {
    private val scheme by lazy {
        "rideapp"
    }

    private val onlinePaymentRecommendHost by lazy {
        resourceProvider.getStringResource(R.string.deep_link_host_online_payment_recommend)
    }

    private val launchHost by lazy {
        resourceProvider.getStringResource(R.string.deep_link_host_launch)
    }

    private val openHost by lazy {
        resourceProvider.getStringResource(R.string.deep_link_host_open)
    }

    private val bookRideHost by lazy {
        resourceProvider.getStringResource(R.string.deep_link_host_book_a_ride)
    }

    private val loginHost by lazy {
        resourceProvider.getStringResource(R.string.deep_link_host_login)
    }

    fun route(intent: Intent): Single<RoutingResult> {
        Timber.d("routing")
        val uri = intent.data
        val bundle = intent.extras
        Timber.d("uri:$uri")
        Timber.d("extras:$bundle")

        // The branches are tried in order, so an Intent whose URI has the matching scheme is
        // routed by host even if it also carries notification extras.
        return when {
            uri?.scheme == scheme -> {
                routeFromUri(uri)
            }
            // Only the listed notification events take the bundle route; any other extras,
            // including events not listed, are tried as fare parameters.
            bundle != null && bundle.isVehicleOrOrderNotification() -> {
                routeFromBundle(bundle)
            }
            bundle != null -> {
                // fromCallable turns an exception from the TaxiFareParameter constructor into an
                // error signal, which is logged and replaced by Main instead of escaping from
                // route.
                Single.fromCallable { TaxiFareParameter(bundle) }
                        .flatMap { routeParameter -> routeOrderParameter(routeParameter) }
                        .doOnError(Timber::w)
                        .onErrorReturnItem(RoutingResult.Main)
            }
            else -> {
                Single.just(RoutingResult.Main)
            }
        }
    }

    /**
     * Returns true only for the eight events listed below; every other value from fromBundle gives
     * false.
     */
    private fun Bundle.isVehicleOrOrderNotification(): Boolean =
            when (NotificationEvent.fromBundle(this)) {
                NotificationEvent.NET_PAY_FAILED,
                NotificationEvent.VEHICLE_ARRIVED,
                NotificationEvent.ORDER_CANCELED_BY_CREW,
                NotificationEvent.USER_INTENDED_TEMPLATE_MESSAGE_SENT,
                NotificationEvent.COUPON_ADDED,
                NotificationEvent.REVIEW_REQUEST_FOR_CREW,
                NotificationEvent.VEHICLE_CHANGE,
                NotificationEvent.VEHICLE_ARRIVAL_DELAY,
                -> true
                else -> false
            }

    private fun routeFromBundle(bundle: Bundle): Single<RoutingResult> {
        val orderId = bundle.getString("orderId")
        val couponId = bundle.getString("couponId")

        // orderId takes priority, so a bundle with both ids gives OrderAction. A bundle with
        // neither id gives Main.
        return Single.just(when {
            orderId != null ->
                RoutingResult.OrderAction(orderId, OrderMessage.fromBundle(bundle))
            couponId != null ->
                RoutingResult.CouponAction(couponId, OrderMessage.fromBundle(bundle))
            else -> RoutingResult.Main
        })
    }

    private fun routeFromUri(uri: Uri): Single<RoutingResult> {
        // The host is compared for equality with each resource string in turn. A null or unmatched
        // host falls through to Main.
        return when (uri.host) {
            onlinePaymentRecommendHost -> {
                Single.just(RoutingResult.OnlinePayment)
            }
            launchHost -> {
                val referrer = UriParser.getReferralCode(uri)
                Single.just(RoutingResult.UrlAction(referrer))
            }
            // A failure while parsing the link or from the handler gives Main for both the open
            // and book-ride hosts.
            openHost -> Single.fromCallable { OpenParameterLink(uri) }
                    .flatMap { routeParameter -> routeOrderParameter(routeParameter) }
                    .onErrorReturnItem(RoutingResult.Main)
            bookRideHost -> Single.fromCallable { BookRideLink.fromUri(uri) }
                    .flatMap { routeParameter -> routeOrderParameter(routeParameter) }
                    .onErrorReturnItem(RoutingResult.Main)
            loginHost -> {
                val email = EmailUri.getEmail(uri)
                Single.just(RoutingResult.TextAction(email))
            }
            else -> {
                Single.just(RoutingResult.Main)
            }
        }
    }

    /**
     * Wraps the handler's value in OrderFromExternalAction. Errors are logged and passed
     * downstream, so each caller supplies its own fallback.
     */
    private fun routeOrderParameter(deepLink: DeepLink): Single<RoutingResult> {
        return createOrderParameterFromExternalUseCase.handleParam(deepLink)
                .map<RoutingResult> { RoutingResult.OrderFromExternalAction(it) }
                .doOnError(Timber::w)
    }
}
