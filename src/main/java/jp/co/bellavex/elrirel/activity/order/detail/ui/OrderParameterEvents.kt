package jp.co.bellavex.elrirel.activity.order.detail.ui

import androidx.lifecycle.LiveData
import app.base.common.core.feature.booking.SelectBookingStatusParameter
import app.booking.model.AvailableState
import app.booking.model.RouteInfo
import app.payment.PaymentMethod
import org.threeten.bp.OffsetDateTime
import payment.display.PaymentListParameter
import app.base.common.core.feature.order.OrderConfirmDialog
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffLocationArgument
import jp.co.bellavex.elrirel.fragment.dialog.event.alert.AlertDialogContents
import jp.co.elrirel.brooklyn.domain.cartype.SelectCarTypeParameter
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.elrirel.brooklyn.domain.company.SelectCompanyParameter

/**
 * The events side of [OrderParameterViewModel], kept with the view model it belongs to.
 */
class OrderParameterEvents(private val viewModel: OrderParameterViewModel) {
    /** The order confirmation, confirmed once the order is clicked. */
    val orderConfirmation: LiveData<OrderConfirmDialog> get() = viewModel.pendingDialogEvent
    /** No company takes the order, or the server refused it. */
    val unavailable: LiveData<AlertDialogContents> get() = viewModel.infoDialogEvent
    /** Fetching the companies failed (a booking time out of range, say). */
    val fetchError: LiveData<FetchCompaniesResult.Failure> get() = viewModel.fetchErrorEvent
    /** The car types to choose from, when the car type is tapped. */
    val selectCarType: LiveData<SelectCarTypeParameter> get() = viewModel.selectCarTypeEvent
    /** The order so far, when the company is tapped. */
    val selectCompany: LiveData<SelectCompanyParameter> get() = viewModel.selectCompanyEvent
    /** The payments to choose from, when the payment is tapped. */
    val selectPayment: LiveData<PaymentListParameter> get() = viewModel.selectPaymentEvent
    /** The coupon to choose, when the coupon is tapped. */
    val selectCoupon: LiveData<SelectBookingStatusParameter> get() = viewModel.paymentDetailEvent
    /** The booking time picker's company and starting time, when the time is tapped. */
    val selectDatetime: LiveData<Pair<AvailableState, OffsetDateTime>> get() = viewModel.selectDatetimeEvent
    /** The net payment to authorize before the order is placed. */
    val paymentRequested: LiveData<PaymentMethod> get() = viewModel.paymentRequestedEvent
    /** Asking the server (the companies, or placing the order) starts and ends. */
    val loadingStarted: LiveData<Unit> get() = viewModel.fetchStartedEvent
    val loadingFinished: LiveData<Unit> get() = viewModel.fetchFinishedEvent
    /** The fare statement of the chosen company's route, when the fare is tapped. */
    val fareStatement: LiveData<RouteInfo> get() = viewModel.fareStatementEvent
    /** The id of the placed order. */
    val orderPlaced: LiveData<String> get() = viewModel.orderPlacedEvent
    /** The order was tapped while no payment is chosen. */
    val paymentNotSet: LiveData<Unit> get() = viewModel.paymentNotSetEvent
    /** The chosen company's name and fares, when the company is tapped. */
    val companyInfo: LiveData<AlertDialogContents> get() = viewModel.companyInfoDialogEvent
    /** Back to the drop-off screen this order came from, or a new one with the order so far. */
    val backToCompanySearch: LiveData<Unit> get() = viewModel.backToCompanySearchEvent
    val companySearch: LiveData<DropoffLocationArgument> get() = viewModel.companySearchEvent
    val finish: LiveData<Unit> get() = viewModel.finishEvent
}
