/*
 * Turns order-screen events into analytics events. bind attaches observers to the view model's
 * router and fare info and to the booking-time result holder, all scoped to the given lifecycle
 * owner. Router NoCompany and FetchFailed events both log the not-found-company impression, the
 * latter with an error code. A booking result sets the pickup time and logs a confirm or remove
 * tap, and fare info feeds the detail impression.
 */
package jp.co.bellavex.elrirel.activity.orderdetail2

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import app.fare.RouteSegment
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.ChangeResult
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.ResultHolder
import jp.co.bellavex.elrirel.extensions.observeOnce
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException

class OrderDetailResultObserver(private val tracker: EventTracker) {

    @SuppressLint("CheckResult")
    private fun observeCompanyFetch(lifecycleOwner: LifecycleOwner, viewModel: OrderParameterViewModel) {
        // No company near the pickup: the not-found dialog's impression (a restored one is none).
        viewModel.router.observe(lifecycleOwner) {
            // NoCompany logs the same event key as FetchFailed in observeErrors, but without an
            // error code.
            if (it is OrderParameterViewModel.Router.Known.OrderParameterNextAction.NoCompany) {
                tracker.trackEventWithParams(AnalyticsEvent.IMPS_NOT_FOUND_TAXI_COMPANY_ERROR)
            }
        }
    }


    private fun observeErrors(lifecycleOwner: LifecycleOwner, viewModel: OrderParameterViewModel) {
        // The companies could not be fetched: the server's error code, else "unknown".
        viewModel.router.observe(lifecycleOwner) {
            if (it is OrderParameterViewModel.Router.Known.OrderParameterNextAction.FetchFailed) {
                // Any other Failure subtype yields null here, so it is logged as unknown.
                val throwable = (it.failure as? FetchCompaniesResult.Failure.ThrowableFailure)?.throwable
                tracker.trackEventWithParams(AnalyticsEvent.IMPS_NOT_FOUND_TAXI_COMPANY_ERROR,
                    AnalyticsParams().setErrorCode((throwable as? ApiException)?.code ?: "unknown"))
            }
        }
    }

    private fun observeBookingResult(lifecycleOwner: LifecycleOwner, resultHolder: ResultHolder, viewModel: OrderParameterViewModel) {
        // If this LiveData already holds a result, LiveData hands it to the new observer once the
        // owner is started, so that result is applied and tracked on binding.
        resultHolder.getResult().observe(lifecycleOwner) {
            // The picker's choice: a booking at the chosen time, or (removed) an order for now.
            viewModel.setPickupTime((it as? ChangeResult.Changed)?.newBookingDateTime)
            handleBookingResult(it)
        }
    }

    /**
     * Changed logs the confirm tap plus a legacy event with the new time in epoch seconds and the
     * company id; Cancelled logs the remove tap; any other result logs nothing.
     */
    private fun handleBookingResult(result: ChangeResult) {
        if (result is ChangeResult.Changed) {
            tracker.track(AnalyticsEvent.TAP_ORDER_DETAIL_BOOKING_CONFIRM)
            tracker.trackLegacyEvent(
                LegacyTrackingEvent.BookingDateTimeChanged(
                    result.newBookingDateTime.toEpochSecond(),
                    result.companyId.graphQL.value
                )
            )
        } else if (result is ChangeResult.Cancelled) {
            tracker.track(AnalyticsEvent.TAP_ORDER_DETAIL_BOOKING_REMOVE)
            tracker.trackLegacyEvent(LegacyTrackingEvent.BookingDateTimeCancelled())
        }
    }

    private fun observeFare(lifecycleOwner: LifecycleOwner, viewModel: OrderParameterViewModel) {
        // Each fare emission is re-wrapped; a null fare gives a LiveData with no value, so the
        // mediator stays silent until a non-null fare arrives.
        val mediator = viewModel.fareInfo.switchMap { fareState ->
            wrapFareState(fareState)
        }

        mediator.observeOnce(lifecycleOwner) {
            val params = AnalyticsParams()
            // The status is read from fareInfo's current value, not the emitted one: MeterSegment
            // gives METER, and no fare leaves the status unset.
            readFareState(viewModel)?.let { fareState ->
                params.status = fareState
            }
            tracker.trackEventWithParams(AnalyticsEvent.ORDER_DETAIL_IMPS, params)
        }
    }

    private fun readFareState(viewModel: OrderParameterViewModel): AnalyticsParams.OrderStatus? {
        return when (viewModel.fareInfo.value) {
            is RouteSegment.MeterSegment -> AnalyticsParams.OrderStatus.METER
            null -> null
        }
    }

    private fun wrapFareState(fareState: RouteSegment?): LiveData<RouteSegment> {
        val m = MutableLiveData<RouteSegment>()
        if (fareState != null) {
            m.value = fareState
        }
        return m
    }

    /**
     * Each call adds new observers, so binding twice to the same owner logs every event twice.
     */
    fun bind(
        companyFetch: Boolean,
        lifecycleOwner: LifecycleOwner,
        viewModel: OrderParameterViewModel,
        orderDetailBookingDateTimeResultHolder: ResultHolder
    ) {
        observeFare(lifecycleOwner, viewModel)
        if (companyFetch) {
            // Only on a fresh start: a restored screen has seen its companies.
            observeCompanyFetch(lifecycleOwner, viewModel)
        }
        // Registered whatever companyFetch is, unlike observeCompanyFetch.
        observeErrors(lifecycleOwner, viewModel)
        observeBookingResult(lifecycleOwner, orderDetailBookingDateTimeResultHolder, viewModel)
    }

}
