/*
 * Models the splash screen's next step as a sealed set of actions. The terms actions carry the
 * latest terms version. The other actions mirror DeepLinkRouter's RoutingResult, and from maps
 * each route to exactly one action, carrying its payload fields over unchanged.
 */
package app.deeplink

import app.base.core.shared.domain.deeplink.RoutingResult
import app.notification.order.OrderMessage

/**
 * What the splash screen does next: the route of the launch intent, or the service terms when
 * they must be accepted first. SplashActionFactory turns each one into the screen it opens.
 */
sealed class AppAction {

    /**
     * The service terms were never accepted; value is the latest terms version.
     */
    data class IndexAction(val value: Int) : AppAction()

    /**
     * The accepted service terms are older than value, the latest terms version.
     */
    data class CountAction(val value: Int) : AppAction()

    /**
     * Opens the main screen (RoutingResult.Main).
     */
    data object DismissAction : AppAction()

    /**
     * Opens the main screen afresh (RoutingResult.OnlinePayment, the online payment
     * recommendation link).
     */
    data object CloseAction : AppAction()

    /**
     * Carries the pickup and the optional drop-off that an external link asked for.
     */
    data class OrderFromExternalAction(val order: OrderFromExternal) : AppAction()

    /**
     * Opens the main screen with the referral code of a launch link; url may be null.
     */
    data class UrlAction(val url: String?) : AppAction()

    /**
     * Opens sign-in; text is the email of a login link, or null.
     */
    data class TextAction(val text: String? = null) : AppAction()

    /**
     * Built from RoutingResult.OrderAction, whose message is stored here as payment.
     */
    data class OrderAction(val orderId: String, val payment: OrderMessage?) : AppAction()

    /**
     * Built from RoutingResult.CouponAction; couponId and message are passed through as given.
     */
    data class CouponAction(val couponId: String, val message: OrderMessage?) : AppAction()

    companion object {
        /**
         * The action for a route of DeepLinkRouter.
         */
        fun from(result: RoutingResult): AppAction = when (result) {
            RoutingResult.Main -> DismissAction
            RoutingResult.OnlinePayment -> CloseAction
            is RoutingResult.UrlAction -> UrlAction(result.referrer)
            is RoutingResult.TextAction -> TextAction(result.email)
            is RoutingResult.OrderAction -> OrderAction(result.orderId, result.message)
            is RoutingResult.CouponAction -> CouponAction(result.couponId, result.message)
            is RoutingResult.OrderFromExternalAction -> OrderFromExternalAction(result.order)
        }
    }
}
