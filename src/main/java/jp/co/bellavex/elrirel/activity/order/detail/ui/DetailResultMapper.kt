/*
 * Turns a ResultState into a ParameterResult. A company-list success carries its data over, and a
 * failure becomes an error holding the prefixed message.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import app.result.ResultState

fun ResultState.mapToResult(): ParameterResult =
	when (this) {
		is ResultState.ResultSuccess.CompanyListSuccess -> ParameterResult.ParameterSuccess(this.data)
		is ResultState.ResultFailure -> ParameterResult.ParameterError("Error: ${this.error.message}")
	}
