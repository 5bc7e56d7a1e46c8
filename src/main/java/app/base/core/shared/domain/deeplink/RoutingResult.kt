/*
 * Sealed set of launch destinations, so a when over it is exhaustive. The data classes compare by
 * their values, and the objects are singletons with a readable toString.
 */
package app.base.core.shared.domain.deeplink

import app.deeplink.OrderFromExternal
import app.notification.order.OrderMessage

/**
 * Where a launch intent (a rideapp:// link or a notification's extras) leads, as DeepLinkRouter
 * reads it.
 */
sealed class RoutingResult {

    /**
     * Main and OnlinePayment carry no values, so each is one shared instance.
     */
    data object Main : RoutingResult()

    /**
     * The online payment recommendation link.
     */
    data object OnlinePayment : RoutingResult()

    /**
     * A launch link; referrer is its referral code, or null.
     */
    data class UrlAction(val referrer: String?) : RoutingResult()

    /**
     * A login link; email is its email parameter, or null.
     */
    data class TextAction(val email: String?) : RoutingResult()

    /**
     * A notification about an order.
     */
    data class OrderAction(val orderId: String, val message: OrderMessage?) : RoutingResult()

    /**
     * A notification about a coupon.
     */
    data class CouponAction(val couponId: String, val message: OrderMessage?) : RoutingResult()

    /**
     * A link or extras that carry an order to fill in.
     */
    data class OrderFromExternalAction(val order: OrderFromExternal) : RoutingResult()
}
