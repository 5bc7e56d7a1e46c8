/*
 * Holds either the suggestion for the company or a message saying why none came. A when over it
 * needs only these two cases.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import h.a.a.a.c.c.order.OrderParametersSuggestion

/**
 * The order parameters suggestion for the selected company, or why there is none.
 */
sealed class ParameterResult {

	class ParameterSuccess(val data: OrderParametersSuggestion) : ParameterResult()

	class ParameterError(val message: String) : ParameterResult()
}
