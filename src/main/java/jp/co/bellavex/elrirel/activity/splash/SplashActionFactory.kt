package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import app.deeplink.AppAction

internal object SplashActionFactory {

    /**
     * This when is an expression with no else, so every AppAction subtype needs its own branch
     * here or the code will not compile. The screens of the TODO branches are not in the build
     * yet (see build/not-built.txt); each TODO names the action class that takes its place.
     */
    fun createAction(activity: Activity, routingResult: AppAction) = when (routingResult) {
        is AppAction.IndexAction -> OpenIndexedAction(activity, routingResult.value)
        is AppAction.CountAction -> OpenBookingAction(activity, routingResult.value)
        // DismissAction opens main normally, while CloseAction uses the fresh intent.
        AppAction.DismissAction -> OpenMainAction(activity)
        AppAction.CloseAction -> OpenMainFreshAction(activity)
        is AppAction.OrderFromExternalAction -> OpenMainWithOrderAction(
            activity,
            routingResult.order
        )
        is AppAction.UrlAction -> OpenMainWithMessageAction(
            activity,
            routingResult.url
        )
        is AppAction.TextAction -> OpenByIdAction(
            activity,
            routingResult.text
        )
        is AppAction.OrderAction -> OpenOrderDetailAction(
            activity,
            routingResult.orderId,
            routingResult.payment
        )
        is AppAction.CouponAction -> OpenCouponAction(activity)
    }
}
