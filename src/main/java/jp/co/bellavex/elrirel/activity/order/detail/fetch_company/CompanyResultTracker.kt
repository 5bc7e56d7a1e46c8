/*
 * Sends an analytics event when fetching taxi companies fails, with the pickup coordinates, the
 * drop-off coordinates if there are any, and an error code for thrown failures; a result with
 * available companies sends nothing.
 */
package jp.co.bellavex.elrirel.activity.order.detail.fetch_company

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker

import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument

internal class CompanyResultTracker(
    private val eventTracker: EventTracker,
    private val orderDetailArgument: OrderDetailArgument
) {
    fun trackResult(result: FetchCompaniesResult) = when (result) {
        is FetchCompaniesResult.Available -> Unit
        is FetchCompaniesResult.Failure -> {
            val params = AnalyticsParams()
            val driverPickup = this.orderDetailArgument.pickup.location
            params.setPickupLatitude(driverPickup.latitude)
            params.setPickupLongitude(driverPickup.longitude)
            // Drop-off is optional; without it the event carries only pickup coordinates.
            this.orderDetailArgument.dropoff?.let {
                val driverDropOff = it.location
                params.setDropoffLatitude(driverDropOff.latitude)
                params.setDropoffLongitude(driverDropOff.longitude)
            }
            // Other Failure subtypes are sent with no error code at all.
            if (result is FetchCompaniesResult.Failure.ThrowableFailure) {
                when (val throwable = result.throwable) {
                    is ApiException -> {
                        // An ApiException without a code is reported as unknown, like any other
                        // throwable.
                        params.setErrorCode(throwable.code ?: "unknown")
                    }
                    else -> {
                        params.setErrorCode("unknown")
                    }
                }
            }
            eventTracker.trackEventWithParams(AnalyticsEvent.IMPS_NOT_FOUND_TAXI_COMPANY_ERROR, params)
        }
    }
}
