package jp.co.bellavex.elrirel.activity.splash

import android.app.Activity
import android.content.Intent
import app.image.ResourceProvider
import app.deeplink.AppAction
import app.client.mobile.core.domain.usecase.RouteEventHandler
import app.client.mobile.core.domain.usecase.TermsStatusRepository
import app.auth.api.DeleteAccountApi
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import jp.co.bellavex.elrirel.activity.splash.routing.DeepLinkRouter
import jp.co.bellavex.elrirel.model.terms.ServiceTermsStatus
import timber.log.Timber

/**
 * Picks the screen to open when the splash screen starts. The launch intent is routed to an
 * AppAction and passed through an auth gate, while the latest terms version is fetched in
 * parallel. Once both arrive, unaccepted or outdated terms replace the routed action, and
 * SplashActionFactory turns the result into an ActivityStarter.
 */
internal class SplashStartup(
    private val resourceProvider: ResourceProvider,
    private val fetchLatestServiceTermsStatusUseCase: TermsStatusRepository,
    private val fetchCurrentUserUseCase: DeleteAccountApi,
    private val createOrderParameterFromExternalUseCase: RouteEventHandler,
    private val hasApiToken: () -> Boolean,
    private val hasGuestToken: () -> Boolean,
    private val serviceTermsStatus: ServiceTermsStatus
) {

    /**
     * Built on the first routeIntent call, not when SplashStartup is constructed.
     */
    private val startupRouter: DeepLinkRouter by lazy {
        DeepLinkRouter(resourceProvider, createOrderParameterFromExternalUseCase)
    }

    private fun routeIntent(intent: Intent): Single<AppAction> {
        return startupRouter.route(intent)
            .map(AppAction::from)
            .flatMap(::applyAuthGate)
    }

    // Without an API token, or with a guest token, every route falls back to a TextAction.
    private fun applyAuthGate(routingResult: AppAction): Single<AppAction> {
        // A guest token sends every route to the else branches, even when an API token exists.
        return if (!hasGuestToken() && hasApiToken()) {
            // An error from this call fails the returned Single, and with it resolveStartup. On
            // success a routed TextAction becomes DismissAction, which opens the main screen.
            fetchCurrentUserUseCase.deleteAccount()
                .andThen(
                    if (routingResult is AppAction.TextAction) {
                        Single.just(AppAction.DismissAction)
                    } else {
                        Single.just(routingResult)
                    })
        } else if (routingResult is AppAction.TextAction) {
            Single.just(routingResult)
        } else {
            Single.just(AppAction.TextAction())
        }
    }

    /**
     * Order matters here: never-accepted terms win over outdated ones, so IndexAction
     * (walkthrough) comes before CountAction (terms screen). Either one drops the routed action.
     */
    private fun checkServiceTerms(index: Int, routingResult: AppAction): AppAction {
        if (serviceTermsStatus.hasNotAccepted()) {
            Timber.w("not accepted service terms")
            return AppAction.IndexAction(index)
        } else if (serviceTermsStatus.isOlderThan(index)) {
            Timber.w("service terms update")
            return AppAction.CountAction(index)
        } else Timber.w("service terms accepted")
        return routingResult
    }

    private fun startLoading(activity: Activity, routingResult: AppAction): ActivityStarter {
        Timber.d("startLoading:$routingResult")
        return SplashActionFactory.createAction(activity, routingResult)
    }

    /**
     * Nothing runs until the caller subscribes, and zip fails as soon as either source fails.
     */
    fun resolveStartup(activity: Activity): Single<ActivityStarter> {
        return Single.zip(
            fetchLatestServiceTermsStatusUseCase.fetchTermsVersion(),
            routeIntent(activity.intent),
            BiFunction(::checkServiceTerms)
        ).map { routingResult ->
            startLoading(activity, routingResult)
        }
    }
}
