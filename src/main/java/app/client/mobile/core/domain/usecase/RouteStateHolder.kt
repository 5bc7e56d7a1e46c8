package app.client.mobile.core.domain.usecase

import app.deeplink.ResultState
import h.a.a.a.a.marker.SerializableMarker

/**
 * Holds route state.
 */
class RouteStateHolder {

    /**
     * The startup use case SplashViewModel runs before the splash routes: nothing has to be
     * confirmed before routing, so startup goes on at once.
     */
    suspend fun startup(): ResultState = ResultState.SuccessState(SerializableMarker.EmptyMarker)
}
