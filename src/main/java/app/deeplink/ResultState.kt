package app.deeplink

import app.client.mobile.core.domain.entity.SerializableModel
import h.a.a.a.a.marker.SerializableMarker

/**
 * The outcome of the startup use case, as SplashViewModel reads it.
 */
sealed class ResultState {

    /**
     * The server answered with an error model to show.
     */
    class ErrorState(val error: SerializableModel) : ResultState()

    /**
     * Startup may go on.
     */
    class SuccessState(val content: SerializableMarker.EmptyMarker) : ResultState()

    /**
     * The call failed with throwable (an IOException is a network error).
     */
    class ExceptionState(val throwable: Throwable) : ResultState()

    /**
     * Nothing has run.
     */
    object IdleState : ResultState()
}
