package jp.co.bellavex.elrirel.activity.orderdetail2

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.f0
import androidx.lifecycle.p
import androidx.lifecycle.x
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import app.analytics.event.legacy.LegacyTrackingEvent
import app.fare.RouteSegment
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.ChangeResult
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.ResultHolder
import jp.co.bellavex.elrirel.extensions.observeOnce

class OrderDetailResultObserver() {
    private lateinit var tracker: EventTracker

    @SuppressLint("CheckResult")
    private fun observeCompanyFetch(lifecycleOwner: p, viewModel: OrderParameterViewModel) {
        // The router is null at this point, so this always throws.
        viewModel.router
        throw NullPointerException()
    }


    private fun observeErrors(lifecycleOwner: p, viewModel: OrderParameterViewModel) {
        // The router is null at this point, so this always throws.
        viewModel.router
        throw NullPointerException()
    }

    private fun observeBookingResult(lifecycleOwner: p, resultHolder: ResultHolder) {
        resultHolder.result.j(lifecycleOwner) {
            handleBookingResult(it)
        }
    }

    private fun handleBookingResult(result: ChangeResult) {
        // Changed and Cancelled each send both a current and a legacy event; any other result is
        // not tracked.
        if (result is ChangeResult.Changed) {
            tracker.trackEvent(AnalyticsEvent.TAP_ORDER_DETAIL_BOOKING_CONFIRM)
            tracker.trackLegacyEvent(
                LegacyTrackingEvent.BookingDateTimeChanged(
                    result.newBookingDateTime.w0(),
                    result.companyId.value
                )
            )
        } else if (result is ChangeResult.Cancelled) {
            tracker.trackEvent(AnalyticsEvent.TAP_ORDER_DETAIL_BOOKING_REMOVE)
            tracker.trackLegacyEvent(LegacyTrackingEvent.BookingDateTimeCancelled())
        }
    }

    private fun observeFare(lifecycleOwner: p, viewModel: OrderParameterViewModel) {
        // Each fare value is mapped to a fresh LiveData that stays empty for a null fare, so
        // observeOnce waits for a real segment.
        val mediator = f0.c(viewModel.fareInfo) { fareState ->
            wrapFareState(fareState)
        }

        // The impression event is sent once per bind, not on every fare change.
        mediator.observeOnce(lifecycleOwner) {
            val params = AnalyticsParams()
            // The status is read back from viewModel.fareInfo, not from the mapped value, and is
            // left unset when the fare is null.
            readFareState(viewModel)?.let { fareState ->
                params.status = fareState
            }
            tracker.trackEventWithParams(AnalyticsEvent.ORDER_DETAIL_IMPS, params)
        }
    }

    private fun readFareState(viewModel: OrderParameterViewModel): AnalyticsParams.OrderStatus? {
        return when (val fareState = viewModel.fareInfo.f()) {
            is RouteSegment.FixedSegment -> {
                // No order status matches the fare of a fixed segment.
                fareState.fare
                throw NoWhenBranchMatchedException()
            }
            null -> null
        }
    }

    private fun wrapFareState(fareState: RouteSegment?): LiveData<RouteSegment> {
        val m = x<RouteSegment>()
        if (fareState != null) {
            m.p(fareState)
        }
        return m
    }

    /**
     * Starts every observer for the order detail screen; call it once per lifecycle owner.
     */
    fun bind(
        companyFetch: Boolean,
        lifecycleOwner: p,
        viewModel: OrderParameterViewModel,
        orderDetailBookingDateTimeResultHolder: ResultHolder
    ) {
        // Runs before the other observers, so the impression tracking is set up even though the
        // calls after it throw.
        observeFare(lifecycleOwner, viewModel)
        if (companyFetch) {
            // Only reached when companyFetch is true; with it false the error observer is the
            // first call that throws.
            observeCompanyFetch(lifecycleOwner, viewModel)
        }
        observeErrors(lifecycleOwner, viewModel)
        observeBookingResult(lifecycleOwner, orderDetailBookingDateTimeResultHolder)
    }

}
