/*
 * Success is a nested sealed class, so callers can match any success before its single case; a
 * failure keeps the throwable.
 */
package app.result

import h.a.a.a.c.c.order.OrderParametersSuggestion

/**
 * Outcome of fetching the order parameters suggestion for one company.
 */
sealed class ResultState {

    sealed class ResultSuccess : ResultState() {
        class CompanyListSuccess(val data: OrderParametersSuggestion) : ResultSuccess()
    }

    class ResultFailure(val error: Throwable) : ResultState()
}
