/*
 * Success is one shared object with no data; Failure keeps the throwable so callers can inspect
 * it.
 */
package app.core.api.data.model.result

/**
 * The outcome of a call to the server that answers nothing the screen needs: it succeeded, or it
 * failed with the error the call ended in.
 */
sealed class ApiResult {
    object Success : ApiResult()

    class Failure(val throwable: Throwable) : ApiResult()
}
