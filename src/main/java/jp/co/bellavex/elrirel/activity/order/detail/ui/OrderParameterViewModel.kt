package jp.co.bellavex.elrirel.activity.order.detail.ui

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.base.common.core.feature.area.AreaResolver
import app.base.common.core.feature.booking.BookingStatus
import app.base.common.core.feature.booking.SelectBookingStatusParameter
import app.base.common.core.feature.company.arrivalActionChoices
import app.base.common.core.feature.company.defaultCarType
import app.base.common.core.feature.company.fareKey
import app.base.common.core.feature.company.fixedFareSupport
import app.base.common.core.feature.company.isAvailableForBooking
import app.base.common.core.feature.company.isAvailableForImmediate
import app.base.common.core.feature.company.selectableCarTypes
import app.base.common.core.feature.fare.FareEstimate
import app.fare.FareType
import app.fare.FixedFare
import app.base.common.core.feature.fare.FixedFareSupport
import app.booking.model.CarType
import app.base.common.core.feature.order.OrderConfirmDialog
import app.base.common.core.feature.order.OrderRequestState
import app.base.common.core.feature.order.OrderType
import app.base.common.core.feature.order.SelectArrivalActionParameter
import app.base.common.core.feature.order.SelectCompanyFlow
import jp.co.bellavex.elrirel.activity.order.detail.ui.Payment
import app.base.common.core.feature.payment.PaymentState
import app.base.common.core.feature.payment.PaymentUsage
import app.base.common.core.feature.payment.SelectPaymentParameter
import app.base.common.core.feature.preorder.PreOrderScreen
import app.base.common.core.feature.preorder.usecase.FetchPreOrderScreenRouterUseCase
import app.base.common.core.feature.preorder.usecase.FetchPreOrderScreenUseCase
import app.base.common.core.feature.resource.StringResolver
import app.base.common.core.feature.route.CompanyRoute
import app.base.common.core.model.common.CompanyId
import app.base.common.core.model.common.location.Location
import app.base.common.core.model.common.notice.Notice
import app.base.common.core.model.dispatch.company.TaxiCompany
import app.base.common.core.model.dispatch.suggestion.Suggestion
import app.base.common.core.model.dispatch.value.ArrivalAction
import app.base.common.core.model.dispatch.value.LinkPath

import common.livedata.event.NonNullLiveData
import common.livedata.event.SingleLiveEvent

import java.util.concurrent.CancellationException

import jp.co.elrirel.brooklyn.domain.cartype.SelectCarTypeParameter
import jp.co.elrirel.brooklyn.domain.company.CompanyRouter
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesException
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.elrirel.brooklyn.domain.company.SelectCompanyParameter
import jp.co.elrirel.brooklyn.domain.route.Route
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.preorder.model.OrderParameter
import jp.co.bellavex.elrirel.activity.preorder.model.OrderParameterArgument
import jp.co.bellavex.elrirel.activity.search.model.CompanySearchParameter
import jp.co.bellavex.elrirel.fragment.dialog.message.model.MessageDialogModel
import jp.co.bellavex.elrirel.helper.TripStatusRepository
import jp.co.bellavex.elrirel.helper.payment.DefaultPaymentProvider

import kotlinx.coroutines.launch

import log.app.Logger

import org.threeten.bp.j_2

class OrderParameterViewModel(
    private val resources: StringResolver,
    private val fetchPreOrderScreenRouterUseCase: FetchPreOrderScreenRouterUseCase,
    private val paymentHelper: TripStatusRepository,
    private val defaultPaymentProvider: DefaultPaymentProvider,
    private val fetchPreOrderScreenUseCase: FetchPreOrderScreenUseCase
) : ViewModel() {

    private lateinit var argument: OrderParameterArgument

    private var stateHolder: OrderParameterSavedState? = null

    private val orderInfo = MutableLiveData<PreOrderScreen>()

    private val pickupTime = MutableLiveData<j_2>()

    private val orderType = NonNullLiveData(OrderType.IMMEDIATE)

    private val routeInfo = MutableLiveData<Route>()

    private val isFixedFare = MutableLiveData<Boolean>()

    /**
     * 発着地点情報
     */
    private val pickupLocation = MutableLiveData<Location>()
    private val dropoffLocation = MutableLiveData<Location>()

    private val selectedCompany = MutableLiveData<TaxiCompany>()
    private val carType = MutableLiveData<CarType>()

    private val paymentState = MutableLiveData<PaymentState>()

    private val bookingStatus = MutableLiveData<BookingStatus>()

    private val arrivalStatus = MutableLiveData<ArrivalAction>()

    /**
     * 選択中運賃タイプ
     */
    private val fareType = MutableLiveData<FareType>()

    private val routeId = MutableLiveData<String>()

    private val orderResult: MutableLiveData<Suggestion> = MutableLiveData()

    /**
     * 再開フラグ
     */
    private val isResumed: MutableLiveData<Boolean> = MutableLiveData()

    private val orderState: LiveData<OrderRequestState> by lazy {
        MutableLiveData<OrderRequestState>()
    }

    val fareInfo: LiveData<FareEstimate> = MutableLiveData()

    private val fareDetail: LiveData<FixedFare> = MutableLiveData()

    private val orderParameter = MutableLiveData<OrderParameter>()

    private val selectCompanyEvent = SingleLiveEvent<SelectCompanyParameter>()

    private val orderResultEvent = SingleLiveEvent<Suggestion>()

    private val selectCarTypeEvent = SingleLiveEvent<SelectCarTypeParameter>()

    private val selectPaymentEvent = SingleLiveEvent<SelectPaymentParameter>()

    private val paymentDetailEvent = SingleLiveEvent<SelectBookingStatusParameter>()

    private val routeDetailEvent = SingleLiveEvent<SelectArrivalActionParameter>()

    private val fareNotSetEvent = SingleLiveEvent<Unit>()

    private val companyInfoDialogEvent = SingleLiveEvent<MessageDialogModel>()

    private val pendingDialogEvent = SingleLiveEvent<OrderConfirmDialog>()

    private val noticeEvent = SingleLiveEvent<Notice>()

    private val paymentNotSetEvent = SingleLiveEvent<Unit>()

    private val finishEvent = SingleLiveEvent<Unit>()

    /**
     * 配車受付不可ダイアログの表示イベント
     */
    private val infoDialogEvent = SingleLiveEvent<MessageDialogModel>()

    private val fetchErrorEvent = SingleLiveEvent<FetchCompaniesResult.Failure>()

    private val fetchStartedEvent = SingleLiveEvent<Unit>()

    private val fetchFinishedEvent = SingleLiveEvent<Unit>()

    private val backToCompanySearchEvent = SingleLiveEvent<Unit>()

    private val companySearchEvent = SingleLiveEvent<CompanySearchParameter>()

    val inputs: OrderParameterInputs = OrderParameterInputs(this)

    val outputs: OrderParameterOutputs by lazy { OrderParameterOutputs(this) }

    val events: OrderParameterEvents by lazy { OrderParameterEvents(this) }

    val states: OrderParameterStates by lazy { OrderParameterStates(this) }

    private fun applyPreFixedFare() {
        fareType.value = FareType.PRE_FIXED_FARE
    }

    private fun restoreState(
        holder: OrderParameterSavedState
    ) {
        pickupLocation.value = holder.pickupLocation
        dropoffLocation.value = holder.dropoffLocation
        carType.value = holder.carType
        bookingStatus.value = holder.bookingStatus
        arrivalStatus.value = holder.arrivalAction
        paymentState.value = holder.paymentState
        isFixedFare.value = holder.isFixedFare
        fareType.value = holder.fareType
    }

    private fun buildOrderParameter(screen: PreOrderScreen): OrderParameter? {
        val company = screen.company ?: return null
        return OrderParameter(
            argument.pickupLocation,
            argument.dropoffLocation,
            pickupTime.value,
            company.code().toLong(),
            carType.value,
            paymentState.value,
            bookingStatus.value,
            fareInfo.value
        )
    }

    private fun fetchOrderParameter(
        useCache: Boolean = false
    ) {
        Logger.debug("fetchOrderParameter:")

        suspend fun fetchPreOrderScreenRouter(screen: PreOrderScreen): PreOrderRouterResult {
            val router = screen.company?.let {
                fetchPreOrderScreenRouterUseCase(
                    it.id(),
                    argument.pickupLocation,
                    argument.dropoffLocation,
                    pickupTime.value
                )
            }
            // A missing company and a null router result both end up as a Failure, which
            // applyFetchResult only logs.
            return router?.toResult() ?: PreOrderRouterResult.Failure("no selectable data")
        }

        viewModelScope.launch {
            fetchStartedEvent.value = Unit
            runCatching {
                val screen = fetchPreOrderScreenUseCase(
                    argument.pickupLocation,
                    argument.dropoffLocation,
                    pickupTime.value,
                    useCache
                )
                // Both fetches run inside runCatching, so a failure in either one skips
                // applyOrderInfo and goes to handleError.
                screen to fetchPreOrderScreenRouter(screen)
            }.onSuccess { (screen, result) ->
                applyOrderInfo(screen, result)
                // postValue delivers later on the main thread, so observers see the order
                // parameter after the synchronous updates made in applyOrderInfo.
                orderParameter.postValue(buildOrderParameter(screen))
            }.onFailure {
                handleError(it)
            }
            // Sent after both success and failure so the caller can always close what
            // fetchStartedEvent opened.
            fetchFinishedEvent.value = Unit
        }
    }

    /**
     * Falls back to the default payment when no saved status is returned for this company's usage.
     */
    private fun loadPayment(company: TaxiCompany): Payment =
        paymentHelper.loadStatus(paymentUsage(company)) ?: defaultPaymentProvider.get()

    /**
     * The usage carries the company's net pay types, so a payment saved for another company may
     * not be supported here.
     */
    private fun paymentUsage(company: TaxiCompany): PaymentUsage =
        PaymentUsage.COMPANY_ORDER.withNetPayTypes(company.netPayTypes().map { it.rawValue() })

    private fun handleError(e: Throwable) {
        Logger.exception(e)
        when (e) {
            is FetchCompaniesException -> showFetchError(e.failure)
            // Cancellation from leaving viewModelScope shows no dialog; any other error that is
            // not a FetchCompaniesException shows the unavailable dialog.
            !is CancellationException -> showUnavailableDialog()
        }
    }

    private fun applyOrderInfo(
        screen: PreOrderScreen,
        result: PreOrderRouterResult
    ) {
        orderInfo.value = screen

        // With no company on the screen, only orderInfo is updated and the unavailable dialog is
        // shown; booking status, route, car type and fare type keep their previous values.
        val company = screen.company ?: run {
            showUnavailableDialog()
            return
        }
        // Keeps a booking status already chosen or restored from the bundle; the screen's value is
        // only a default.
        if (bookingStatus.value == null) {
            bookingStatus.value = screen.bookingStatus
        }
        routeInfo.value = screen.route
        screen.carType?.let { setCarTypeIfAbsent(it) }
        selectCompanyFromRouter(company)
        applyFetchResult(result)

        // 会社とルートの両方が事前確定運賃に対応する場合のみ、事前確定運賃の選択を維持する
        when {
            // A company without SUPPORTED fixed-fare support always falls back to METER, whatever
            // was selected or restored.
            company.fixedFareSupport() != FixedFareSupport.SUPPORTED -> fareType.value = FareType.METER
            // Even a supporting company falls back to METER when the route has no fare under the
            // company's fare key, so PRE_FIXED_FARE survives only when both the company and the
            // route allow it.
            routeInfo.value?.fareFor(company.fareKey()) == null -> fareType.value = FareType.METER
            else -> when (fareType.value) {
                // Keeps PRE_FIXED_FARE as it was; any other current value, including null, becomes
                // METER.
                FareType.PRE_FIXED_FARE -> {
                    fareType.value = FareType.PRE_FIXED_FARE
                }
                else -> fareType.value = FareType.METER
            }
        }
    }

    private fun buildFareDescription(
        company: TaxiCompany,
        isRecommended: Boolean
    ): String = when {
        isRecommended -> resources.getString(R.string.pickup_booking_recommend_company_fare)
        else -> resources.getFormattedString(
            R.string.pickup_booking_fare,
            company.pickupFareDescription(),
            company.bookingFareDescription()
        )
    }

    private fun showDialogState() {
        val state = orderState.value
        if (state is OrderRequestState.Confirmable) {
            state.dialog.also {
                it.setConfirmed(true)
                pendingDialogEvent.value = it
            }
        }
    }

    private fun showUnavailableDialog() {
        val model = MessageDialogModel(
            resources.getString(R.string.sorry_unavailable_title),
            if (pickupTime.value == null) {
                resources.getString(R.string.sorry_unavailable_immediate_description)
            } else {
                resources.getString(R.string.sorry_unavailable_booking_description)
            }
        )
        infoDialogEvent.value = model
    }

    private fun showFetchError(failure: FetchCompaniesResult.Failure) {
        fetchErrorEvent.value = failure
    }

    private fun postOrderResult(result: Suggestion) {
        orderResultEvent.value = result
    }

    private fun applyFetchResult(result: PreOrderRouterResult) {
        when (result) {
            is PreOrderRouterResult.Success -> {
                orderResult.value = result.suggestion
                postOrderResult(result.suggestion)
            }
            is PreOrderRouterResult.Failure -> Logger.warn(result.message)
        }
    }

    private fun setCarTypeIfAbsent(defaultCarType: CarType) {
        if (carType.value == null) {
            carType.value = defaultCarType
        }
    }

    /**
     * 選択中の車種が注文種別に対して利用できない場合、会社の既定の車種に切り替える
     */
    private fun updateCarTypeState() {
        // null means the order type is neither immediate nor booking, and then the car type is
        // left untouched.
        val isAvailable = when (orderType.value) {
            OrderType.IMMEDIATE ->
                carType.value?.let { selectedCompany.value?.isAvailableForImmediate(it) } ?: false
            OrderType.BOOKING ->
                carType.value?.let { selectedCompany.value?.isAvailableForBooking(it) } ?: false
            else -> null
        }
        // Only an explicit false triggers the reset; with no selected company the reset sets the
        // car type to null.
        if (isAvailable == false) {
            carType.value = selectedCompany.value?.defaultCarType(orderType.value)
        }
    }

    private fun selectCompanyFromRouter(company: TaxiCompany) {
        selectedCompany.value = company
        updateCarTypeState()
        val payment = paymentState.value
        // Keeps the current payment when the new company's usage supports its net pay type;
        // otherwise loads the saved or default payment, which also saves it.
        if (payment == null || !paymentUsage(company).supports(payment.payment.netPayType)) {
            setPayment(loadPayment(company))
        }
        // A payment that is not net payment cannot carry a booking application, so the booking
        // status is cleared.
        if (paymentState.value?.payment?.isNetPayment == false) {
            bookingStatus.value = BookingStatus.NotApplied
        }
        val arrival = arrivalStatus.value
        // A restored or initialized arrival action is kept; only when none exists is it derived
        // from the pickup location, defaulting to WAITING.
        if (arrival == null) {
            arrivalStatus.value = pickupLocation.value?.defaultArrivalAction()
                ?.let { ArrivalAction.fromValue(it) }
                ?: ArrivalAction.WAITING
        } else if (!company.actionAfterArrival().map { it.action() }.contains(arrival)) {
            arrivalStatus.value = ArrivalAction.WAITING
        }
        // Clears a pre-fixed fare chosen for a previous company that no longer applies.
        if (company.fixedFareSupport() != FixedFareSupport.SUPPORTED) {
            fareType.value = FareType.METER
        }
    }

    private fun setFareMeter() {
        fareType.value = FareType.METER
    }

    fun setPayment(payment: Payment) {
        paymentState.value = PaymentState.from(payment)
        // Saving here means the next loadPayment for a matching usage returns this payment.
        paymentHelper.saveStatus(payment)
        // Only an Applied status is downgraded; other statuses stay as they are.
        if (!payment.isNetPayment && bookingStatus.value is BookingStatus.Applied) {
            bookingStatus.value = BookingStatus.NotApplied
        }
        // In-car payment always forces the meter fare.
        if (payment is Payment.InCar) {
            fareType.value = FareType.METER
        }
    }

    fun setRouteId(routeId: String) {
        this.routeId.value = routeId
    }

    fun clearOrderResult() {
        orderResult.value = null
    }

    fun loadOrderParameter() {
        // Fetches again, with the cache allowed, only when no order parameter has been built yet.
        if (orderParameter.value == null) {
            fetchOrderParameter(true)
        }
    }

    /**
     * Must run before any method that reads argument, which is lateinit and would throw if unset.
     */
    fun initialize(argument: OrderParameterArgument) {
        Logger.debug("initialize")
        this.argument = argument
        pickupTime.value = argument.pickupTime
        pickupLocation.value = argument.pickupLocation
        dropoffLocation.value = argument.dropoffLocation
        // May set null; selectCompanyFromRouter later replaces null with WAITING.
        arrivalStatus.value = argument.pickupLocation.defaultArrivalAction()
            ?.let { ArrivalAction.fromValue(it) }
        fetchOrderParameter()
    }

    fun onResume() {
        isResumed.value = true
    }

    fun finish() {
        finishEvent.value = Unit
    }

    fun onOrderClick() {
        // Payment must be chosen first; otherwise the confirm dialog is only shown when orderState
        // is Confirmable.
        if (paymentState.value is PaymentState.NotSet) {
            paymentNotSetEvent.value = Unit
        } else {
            showDialogState()
        }
    }

    fun confirmOrder() {
        showDialogState()
    }

    fun restoreStateFromBundle(bundle: Bundle) {
        Logger.debug("restoreState")
        // The saved state may be missing, in which case no values are restored.
        stateHolder = bundle.getSerializable(KEY_SAVE_STATE) as OrderParameterSavedState?
        stateHolder?.let(::restoreState)
    }

    fun saveStateToBundle(bundle: Bundle) {
        Logger.debug("saveState")
        bundle.putSerializable(
            KEY_SAVE_STATE,
            OrderParameterSavedState(
                pickupLocation.value,
                dropoffLocation.value,
                carType.value,
                paymentState.value,
                bookingStatus.value,
                arrivalStatus.value,
                isFixedFare.value,
                fareType.value
            )
        )
    }

    fun showCompanySearch() {
        // Returns to the existing search screen rather than opening a new one when the flow
        // started from company search.
        if (argument.isFromCompanySearch) {
            backToCompanySearchEvent.value = Unit
        } else {
            // Tells the search screen whether any fetched company supports fixed fares; false when
            // nothing has been fetched.
            val isFixedFareSupported = orderInfo.value?.companies
                ?.any { it.fixedFareSupport() == FixedFareSupport.SUPPORTED }
                ?: false
            // Uses the drop-off area when there is one, otherwise the area resolved from the
            // pickup location.
            val area = argument.dropoffLocation?.area()
                ?: AreaResolver(argument.pickupLocation.area()).resolve()
            companySearchEvent.value = CompanySearchParameter(
                argument.pickupLocation,
                pickupTime.value,
                argument.searchQuery,
                isFixedFareSupported,
                area
            )
        }
    }

    fun showFareInfo() {
        // Does nothing until the screen has been fetched.
        val isFareInfoAvailable = orderInfo.value?.isFareInfoAvailable ?: return
        openFareInfo(
            isFareInfoAvailable,
            pickupTime.value,
            selectedCompany.value,
            carType.value,
            fareType.value
        )
    }

    fun fetchPreOrderScreenRouterAction() {
        // Falls back to the company default car type when none is selected; without a selected
        // company nothing is emitted.
        val type =
            carType.value ?: selectedCompany.value?.defaultCarType(orderType.value)
            ?: return
        val defaultType =
            selectedCompany.value?.defaultCarType(orderType.value) ?: return
        val selectableTypes =
            selectedCompany.value?.selectableCarTypes(orderType.value) ?: return
        selectCarTypeEvent.value = SelectCarTypeParameter(
            type,
            defaultType,
            selectableTypes
        )
    }

    fun selectCompany(
        useContinue: Boolean = false,
        selectCompanyRouter: CompanyRouter
    ) {
        val company = selectedCompany.value ?: return
        val route = CompanyRoute(company.id(), company.code())
        fareInfo.value
        val flow = SelectCompanyFlow(
            orderType.value == OrderType.IMMEDIATE,
            useContinue
        )
        // Read before clearOrderResult below, which drops the suggestion the route id comes from.
        val routeId = orderResult.value?.routeId()
        val selectable = SelectCompanyParameter(
            argument.pickupLocation,
            argument.dropoffLocation,
            pickupTime.value,
            orderType.value,
            paymentState.value?.payment,
            carType.value,
            bookingStatus.value is BookingStatus.Applied,
            arrivalStatus.value,
            route,
            false,
            flow,
            routeId,
            selectCompanyRouter
        )
        // Clears the suggestion so that a later link click cannot reopen the selection with stale
        // data.
        clearOrderResult()
        selectCompanyEvent.value = selectable
    }

    fun openCompanySelection(selectCompanyRouter: CompanyRouter) {
        selectCompany(selectCompanyRouter = selectCompanyRouter)
    }

    fun showPaymentDetail() {
        val state = bookingStatus.value ?: return
        val isNetPayment = paymentState.value?.payment?.isNetPayment ?: false
        paymentDetailEvent.value = SelectBookingStatusParameter(state, isNetPayment)
    }

    fun showCompanyInfo() {
        val company = selectedCompany.value ?: return
        val name = company.name()
        // Immediate orders show only the pickup fare; other orders show a recommended-company text
        // when this company is the recommended route's.
        val description = when (orderType.value) {
            OrderType.IMMEDIATE -> company.pickupFareDescription()
            else -> buildFareDescription(
                company,
                orderInfo.value?.recommendedRoute?.companyId == company.id()
            )
        }
        companyInfoDialogEvent.value = MessageDialogModel(name, description)
    }

    fun showRouteDetail() {
        val arrival = arrivalStatus.value ?: return
        val choices = selectedCompany.value?.arrivalActionChoices() ?: return
        val from = pickupLocation.value ?: return
        val to = dropoffLocation.value
        routeDetailEvent.value = SelectArrivalActionParameter(from, to, arrival, choices)
    }

    fun onMeterSelected() {
        setFareMeter()
    }

    fun onDialogDismissed() {
        when (val s = orderState.value) {
            is OrderRequestState.Confirmable -> {
                val model = s.dialog
                // Sends the same dialog again, marked not confirmed.
                model.setConfirmed(false)
                pendingDialogEvent.value = model
            }
            is OrderRequestState.Blocked -> noticeEvent.value = s.notice
        }
    }

    fun onPause() {
        isResumed.value = false
    }

    fun onLinkClicked() {
        // The link works only while a suggestion is held; after clearOrderResult it does nothing.
        when (orderResult.value?.linkPath()) {
            LinkPath.COMPANY_LIST -> selectCompany(selectCompanyRouter = CompanyRouter.ORDER_PARAMETERS_SUGGESTION)
            LinkPath.`$UNKNOWN` -> Logger.debug("link path is UNKNOWN")
            null -> Unit
        }
    }

    fun showPaymentSelection(isOrderRequest: Boolean = false) {
        val company = selectedCompany.value ?: return
        selectPaymentEvent.value = SelectPaymentParameter(
            paymentUsage(company),
            paymentState.value?.payment?.paymentId,
            isOrderRequest,
            bookingStatus.value,
            fareDetail.value
        )
    }

    fun onPaymentClick() {
        showPaymentSelection()
    }

    fun setFixedFare() {
        isFixedFare.value = true
        fareType.value = FareType.PRE_FIXED_FARE
    }

    fun validateFare() {
        val fixedFare = isFixedFare.value
        // Without a fixed fare set, the fare is reported as not set whatever the fare type is.
        if (fixedFare == true) {
            when (fareType.value) {
                // A meter selection is switched to the pre-fixed fare once a fixed fare has been
                // set.
                FareType.METER -> applyPreFixedFare()
                FareType.PRE_FIXED_FARE -> {
                    val state = fareInfo.value?.fixedFare
                    // Confirms only when the estimate is Available and has an amount.
                    if ((state as? FixedFare.Result.Available)?.amount != null) {
                        confirmPreFixedFare(bookingStatus.value)
                    }
                }
                else -> {
                    val type = fareType.value
                    Logger.error("想定外の運賃種別:$type")
                }
            }
        } else {
            fareNotSetEvent.value = Unit
        }
    }

    fun setPickupTime(time: j_2?) {
        // Changing between immediate and booking times can make the current car type unavailable,
        // so it is checked again.
        pickupTime.value = time

        updateCarTypeState()
    }

    fun setCarType(carType: CarType) {
        this.carType.value = carType
    }

    fun selectCompanyById(id: CompanyId) {
        val info = orderInfo.value ?: return
        val selectableList = info.companies ?: return
        // An id not in the fetched company list is ignored.
        val company = selectableList.firstOrNull { it.id() == id } ?: return
        selectCompanyFromRouter(company)
    }

    companion object {
        /**
         * Key for OrderParameterSavedState, written by saveStateToBundle and read by
         * restoreStateFromBundle.
         */
        private const val KEY_SAVE_STATE = "key-save-state"
    }
}
