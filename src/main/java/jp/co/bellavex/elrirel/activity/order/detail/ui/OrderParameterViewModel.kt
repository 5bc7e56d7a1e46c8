/*
 * Keeps the choices of an order screen in LiveData: pickup, drop-off, booking time, company, car
 * type, payment, coupon, arrival status and fare type. It sends one-shot events that open pickers,
 * dialogs and next screens. initialize must run first: it stores the argument and starts a
 * coroutine that fetches the pre-order screen and then its router result, and applyOrderInfo folds
 * both into the state. Choices made on other screens come back through setters, and these
 * re-derive dependent state such as coupon, car type and fare type. placeOrder sends the current
 * state as an order, asking for Google Pay authorization first when that payment is chosen. The
 * choices round-trip through a Bundle as one serializable holder.
 */
package jp.co.bellavex.elrirel.activity.order.detail.ui

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.base.common.core.feature.booking.SelectBookingStatusParameter
import app.client.mobile.core.domain.ext.actionsForOrderType
import app.client.mobile.core.domain.ext.findOrderTypeAction
import app.client.mobile.core.domain.ext.hasCarTypeAction
import app.client.mobile.core.domain.ext.hasPendingAction
import app.client.mobile.core.domain.ext.toActionList
import app.client.mobile.core.domain.ext.toOrderId
import app.client.mobile.core.domain.ext.toSupportState
import app.fare.RouteSegment
import app.fare.FareType
import app.fare.Fare
import app.fare.SupportStatus
import app.booking.model.AvailableState
import app.booking.model.CarType
import app.booking.model.Placeholder
import app.booking.model.RouteInfo
import app.util2.GraphQlId
import app.base.common.core.feature.order.OrderConfirmDialog
import app.base.common.core.feature.order.OrderRequestState
import app.base.common.core.feature.order.PlaceOrderUseCase
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import app.booking.model.PaymentType
import app.booking.model.LocationDetail
import app.booking.model.DisplayChangeCompanyInfo
import app.payment.PaymentMethod
import app.payment.data.PaymentPayload
import payment.display.PaymentInfo
import payment.display.DisplayPayment
import payment.display.UseScene
import payment.display.PaymentListParameter
import app.client.mobile.core.domain.usecase.OrderSearchResult
import app.base.common.core.feature.preorder.usecase.FetchPreOrderScreenRouterUseCase
import app.base.common.core.feature.preorder.usecase.FetchPreOrderScreenUseCase
import app.image.ResourceProvider
import app.model.CarId
import app.location.Address
import app.base.common.core.model.common.notice.Notice
import company.Company
import h.a.a.a.a.coupon.CouponState
import h.a.a.a.c.c.order.OrderParametersSuggestion
import h.a.a.a.c.c.booking.VisitState
import h.a.a.a.c.c.booking.SuggestionSource

import lib.lifecycle.livedata.NonNullMutableLiveData
import lib.lifecycle.livedata.SingleLiveEvent

import java.util.concurrent.CancellationException

import jp.co.elrirel.brooklyn.domain.cartype.SelectCarTypeParameter
import jp.co.elrirel.brooklyn.domain.company.CompanyRouter
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesException
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.elrirel.brooklyn.domain.company.SelectCompanyParameter
import jp.co.elrirel.brooklyn.domain.route.RouteSelector
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailInitState
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffLocationArgument
import jp.co.bellavex.elrirel.fragment.dialog.event.alert.AlertDialogContents
import jp.co.bellavex.elrirel.fragment.dialog.SupportedCompanyNotFoundPattern
import jp.co.bellavex.elrirel.helper.TripStatusRepository
import jp.co.bellavex.elrirel.helper.payment.DefaultPaymentProvider

import kotlinx.coroutines.launch

import timber.log.Timber

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import androidx.lifecycle.map

/**
 * Collaborators come in through the constructor. argument is set only in initialize, so every
 * method that reads it (the fetches, buildOrderParameter, showCompanySearch, selectCompany) must
 * run after that call.
 */
class OrderParameterViewModel(
    private val resources: ResourceProvider,
    private val fetchPreOrderScreenRouterUseCase: FetchPreOrderScreenRouterUseCase,
    private val paymentHelper: TripStatusRepository,
    private val defaultPaymentProvider: DefaultPaymentProvider,
    private val fetchPreOrderScreenUseCase: FetchPreOrderScreenUseCase,
    private val placeOrderUseCase: PlaceOrderUseCase
) : ViewModel() {

    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var argument: OrderDetailArgument

    /**
     * Holder last read by restoreStateFromBundle; stays null when the bundle had nothing under
     * KEY_SAVE_STATE.
     */
    private var savedState: OrderDetailArgs? = null

    /**
     * Latest fetched pre-order screen. It is set even when the screen has no default company.
     * placeOrder, showFareInfo and selectCompanyById return early while it is null.
     */
    internal val orderInfo = MutableLiveData<OrderSearchResult>()

    /**
     * Null means an immediate order and any time means a booking; initialize and setPickupTime
     * keep orderType in step with it.
     */
    private val pickupTime = MutableLiveData<OffsetDateTime>()

    /**
     * BOOKING whenever pickupTime is non-null; it decides which car-type check updateCarTypeState
     * applies and which default car type a company gives.
     */
    private val orderType = NonNullMutableLiveData(PaymentType.IMMEDIATE)

    /**
     * Route result of the last fetch that found a company. selectRoute on it, with the company's
     * order id, decides whether the pre-fixed fare may stay and which route the fare statement
     * shows.
     */
    private val routeInfo = MutableLiveData<RouteSelector>()

    /**
     * Set true only by setFixedFare or by a restored holder; validateFare sends fareNotSetEvent
     * unless it is true.
     */
    private val isFixedFare = MutableLiveData<Boolean>()

    /**
     * 発着地点情報
     */
    private val pickupLocation = MutableLiveData<Address>()
    /**
     * Can stay null when the argument has no drop-off; showRouteDetail passes it on as it is.
     */
    private val dropoffLocation = MutableLiveData<Address>()

    /**
     * Written only by selectCompanyFromRouter, which also reconciles car type, payment, coupon,
     * arrival and fare type with the new company.
     */
    internal val selectedCompany = MutableLiveData<Company>()
    /**
     * Filled from the screen default only while empty. It is replaced by the company default when
     * updateCarTypeState finds it unusable for the order type.
     */
    internal val carType = MutableLiveData<CarType>()

    /**
     * Display form of the chosen payment; an UnknownDisplay value makes onOrderClick send
     * paymentNotSetEvent instead of opening the dialog.
     */
    private val paymentState = MutableLiveData<DisplayPayment>()

    /**
     * Coupon state. A fetch copies the screen's value in only while this is null, so a chosen
     * coupon survives refetches. A non-net payment drops it to Empty.
     */
    internal val bookingStatus = MutableLiveData<CouponState>()

    /**
     * Starts from the pickup's arrival request label. selectCompanyFromRouter falls back to
     * WAITING when it is unset or the company does not offer it.
     */
    private val arrivalStatus = MutableLiveData<VisitState>()

    /**
     * 選択中運賃タイプ
     */
    private val fareType = MutableLiveData<FareType>()

    private val routeId = MutableLiveData<String>()

    /**
     * Suggestion from the last successful router fetch. Its measureId goes into the company picker
     * and its linkPath drives onLinkClicked. It is cleared each time the picker opens.
     */
    private val orderResult: MutableLiveData<OrderParametersSuggestion> = MutableLiveData()

    /**
     * 再開フラグ
     */
    private val isResumed: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Becomes Confirmable with a new OrderConfirmDialog after each fetch that finds a company.
     * showDialogState and onDialogDismissed act only through this value.
     */
    private val orderState = MutableLiveData<OrderRequestState>()

    val fareInfo: LiveData<RouteSegment> = MutableLiveData()

    private val fareDetail: LiveData<Fare> = MutableLiveData()

    /**
     * Init state posted after each fetch. It is null when the screen had no default company, in
     * which case loadOrderParameter fetches again.
     */
    private val orderParameter = MutableLiveData<OrderDetailInitState>()

    internal val selectCompanyEvent = SingleLiveEvent<SelectCompanyParameter>()

    /**
     * Sent once per successful router result, alongside storing it in orderResult.
     */
    private val orderResultEvent = SingleLiveEvent<OrderParametersSuggestion>()

    internal val selectCarTypeEvent = SingleLiveEvent<SelectCarTypeParameter>()

    internal val selectPaymentEvent = SingleLiveEvent<PaymentListParameter>()

    internal val paymentDetailEvent = SingleLiveEvent<SelectBookingStatusParameter>()

    /** The booking time picker's company and starting time. */
    internal val selectDatetimeEvent = SingleLiveEvent<Pair<AvailableState, OffsetDateTime>>()

    /** The net payment to authorize before the order is placed. */
    internal val paymentRequestedEvent = SingleLiveEvent<PaymentMethod>()

    /** The Google Pay authorization of this order, once given. */
    private var paymentPayload: PaymentPayload? = null

    private val routeDetailEvent = SingleLiveEvent<LocationDetail>()

    /** The fare statement to open, when the fare is tapped. */
    internal val fareStatementEvent = SingleLiveEvent<RouteInfo>()

    private val fareNotSetEvent = SingleLiveEvent<Unit>()

    internal val companyInfoDialogEvent = SingleLiveEvent<AlertDialogContents>()

    /**
     * Carries the same OrderConfirmDialog instance each time: confirmed true when the order is
     * tapped, false when the dialog is dismissed.
     */
    internal val pendingDialogEvent = SingleLiveEvent<OrderConfirmDialog>()

    private val noticeEvent = SingleLiveEvent<Notice>()

    internal val paymentNotSetEvent = SingleLiveEvent<Unit>()

    /** The id of the order the server took. */
    internal val orderPlacedEvent = SingleLiveEvent<String>()

    internal val finishEvent = SingleLiveEvent<Unit>()

    /**
     * 配車受付不可ダイアログの表示イベント
     */
    internal val infoDialogEvent = SingleLiveEvent<AlertDialogContents>()

    /**
     * showFetchError sends this even with a null failure.
     */
    internal val fetchErrorEvent = SingleLiveEvent<FetchCompaniesResult.Failure>()

    /**
     * fetchStartedEvent and fetchFinishedEvent bracket every fetch and every placeOrder call. The
     * finished event follows success and failure alike, because runCatching catches the error
     * before it.
     */
    internal val fetchStartedEvent = SingleLiveEvent<Unit>()

    internal val fetchFinishedEvent = SingleLiveEvent<Unit>()

    /**
     * Chosen by showCompanySearch when the argument came from the drop-off flow;
     * companySearchEvent is used otherwise.
     */
    internal val backToCompanySearchEvent = SingleLiveEvent<Unit>()

    internal val companySearchEvent = SingleLiveEvent<DropoffLocationArgument>()

    /** Where the order screen goes next (MainOrderDetailFragment, DetailViewBinder). */
    val router: LiveData<Router> get() = routerState
    /**
     * Starts Unknown. initialize sets a plain Known, and later steps replace it with a NextAction:
     * NoCompany, FetchFailed or YouNeedToFetchCompanies.
     */
    private val routerState = MutableLiveData<Router>(Router.Unknown)

    /**
     * Built eagerly with a reference to this view model, while outputs, events and states are
     * created on first access.
     */
    val inputs: OrderParameterInputs = OrderParameterInputs(this)

    val outputs: OrderParameterOutputs by lazy { OrderParameterOutputs(this) }

    val events: OrderParameterEvents by lazy { OrderParameterEvents(this) }

    val states: OrderParameterStates by lazy { OrderParameterStates(this) }

    /**
     * What the order parameter layouts bind to: the company and booking texts, the pre-fixed fare
     * status and the meter fare detail.
     */
    val fareLazy: DetailScreenLiveData by lazy {
        // Each text is a map of its source LiveData, so it recomputes when that source changes.
        // timeText shows the booking time converted to the Asia/Tokyo zone, so 01:30 at offset
        // +00:00 reads 10:30; with no time it shows the now string. dateText is recomputed only
        // when selectedCompany changes, reading pickupTime at that moment.
        DetailScreenLiveData(
            nameText = selectedCompany.map { it.name() },
            addressText = selectedCompany.map { it.logoImageUrl() },
            phoneText = carType.map { it.carName },
            enabled = selectedCompany.map { true },
            timeText = pickupTime.map { time ->
                time?.let { resources.formatString(R.string.order_detail_booking_time, it.atZoneSameInstant(ZoneId.of("Asia/Tokyo")).format(BOOKING_TIME_FORMAT)) }
                    ?: resources.getStringResource(R.string.order_detail_now)
            },
            dateText = selectedCompany.map { if (pickupTime.value == null) it.pickupFareDescription() else it.bookingFareDescription() },
            remarks = paymentState.map { resources.getStringResource(paymentLabel(it.payment)) },
            selected = carType.map { true }
        )
    }

    /**
     * Any PaymentInfo other than card, Google Pay or business invoice gets the cash label.
     */
    private fun paymentLabel(payment: PaymentInfo): Int = when (payment) {
        is PaymentInfo.CardPayment -> R.string.order_detail_payment_card
        is PaymentInfo.GooglePayPayment -> R.string.order_detail_payment_google_pay
        is PaymentInfo.BusinessInvoicePayment -> R.string.order_detail_payment_invoice
        else -> R.string.order_detail_payment_cash
    }

    val stateHolder: DetailStatusLiveData by lazy { DetailStatusLiveData() }

    val paymentLazy: DetailLiveData by lazy { DetailLiveData() }

    private fun applyPreFixedFare() {
        fareType.value = FareType.PRE_FIXED_FARE
    }

    /**
     * Keeps the pre-fixed fare selected and goes on to the order confirmation, as an order click
     * does.
     */
    private fun confirmPreFixedFare(couponState: CouponState?) {
        fareType.value = FareType.PRE_FIXED_FARE
        showDialogState()
    }

    /**
     * Fills the LiveData from the holder's fields, whose names differ from the values they carry.
     * The pairing here has to match the order of the arguments written in saveStateToBundle. The
     * booking time, order type and argument are not part of the holder.
     */
    private fun restoreState(
        holder: OrderDetailArgs
    ) {
        pickupLocation.value = holder.routeInfo
        dropoffLocation.value = holder.secondaryRouteInfo
        carType.value = holder.fareInfo
        bookingStatus.value = holder.coupon
        arrivalStatus.value = holder.paymentInfo
        paymentState.value = holder.discount
        isFixedFare.value = holder.roundTrip
        fareType.value = holder.payment
    }

    /**
     * Returns null when the screen has no default company. Otherwise it combines the argument's
     * pickup and drop-off with the current time, car type, payment, coupon and fare values, read
     * at call time. placeOrder passes a copy with the selected company as default, so the user's
     * choice is what gets sent.
     */
    private fun buildOrderParameter(screen: OrderSearchResult): OrderDetailInitState? {
        val company = screen.defaultCompany ?: return null
        return OrderDetailInitState(
            argument.pickup,
            argument.dropoff,
            pickupTime.value,
            company.databaseId().toLong(),
            carType.value,
            paymentState.value,
            bookingStatus.value,
            fareInfo.value
        )
    }

    /**
     * Runs the screen fetch and then the router fetch for that screen's default company, one after
     * the other in viewModelScope. Only loadOrderParameter asks for cached data.
     */
    private fun fetchOrderParameter(
        useCache: Boolean = false
    ) {
        Timber.d("fetchOrderParameter:")

        // Without a default company the router is not requested. That case, and a router that maps
        // to null, yield a ParameterError.
        suspend fun fetchPreOrderScreenRouter(screen: OrderSearchResult): ParameterResult {
            val router = screen.defaultCompany?.let {
                fetchPreOrderScreenRouterUseCase(
                    it.id(),
                    argument.pickup,
                    argument.dropoff,
                    pickupTime.value
                )
            }
            return router?.mapToResult() ?: ParameterResult.ParameterError("no selectable data")
        }

        viewModelScope.launch {
            fetchStartedEvent.value = Unit
            // A throw from either use case, a CancellationException included, ends up in
            // onFailure; applyOrderInfo then does not run, so the earlier state stays.
            runCatching {
                val screen = fetchPreOrderScreenUseCase(
                    argument.pickup,
                    argument.dropoff,
                    pickupTime.value,
                    useCache
                )
                screen to fetchPreOrderScreenRouter(screen)
            }.onSuccess { (screen, result) ->
                applyOrderInfo(screen, result)
                // Posted rather than set, so the value arrives on a later main-thread pass, after
                // applyOrderInfo has already updated the rest synchronously.
                orderParameter.postValue(buildOrderParameter(screen))
            }.onFailure {
                handleError(it)
            }
            fetchFinishedEvent.value = Unit
        }
    }

    /**
     * Uses the status stored for this company's usage scene, or the default provider's payment
     * when none is stored.
     */
    private fun loadPayment(company: Company): PaymentInfo =
        paymentHelper.loadStatus(paymentUsage(company)) ?: defaultPaymentProvider.get()

    /**
     * COMPANY_ORDER narrowed to the codes of the company's net payment types. It is used both to
     * load a payment and to test whether the current one is supported.
     */
    private fun paymentUsage(company: Company): UseScene =
        UseScene.COMPANY_ORDER.withNetPayTypes(company.netPayTypes().map { it.code })

    /**
     * A FetchCompaniesException shows its failure. Any other error except cancellation shows the
     * unavailable dialog. A CancellationException is only logged.
     */
    private fun handleError(e: Throwable) {
        Timber.e(e)
        when (e) {
            is FetchCompaniesException -> showFetchError(e.failure)
            !is CancellationException -> showUnavailableDialog()
        }
    }

    private fun applyOrderInfo(
        screen: OrderSearchResult,
        result: ParameterResult
    ) {
        // Set before the company check, so later taps see the new screen even when no company was
        // found.
        orderInfo.value = screen

        // With no company on the screen, only orderInfo is updated and the not-found dialog is
        // shown; booking status, route, car type and fare type keep their previous values.
        val company = screen.defaultCompany ?: run {
            // The pattern follows the time: IMMEDIATE with no pickup time,
            // BOOKING_NOT_SUPPORT_AREA for a booking.
            routerState.value = Router.Known.OrderParameterNextAction.NoCompany(
                if (pickupTime.value == null) SupportedCompanyNotFoundPattern.IMMEDIATE else SupportedCompanyNotFoundPattern.BOOKING_NOT_SUPPORT_AREA)
            return
        }
        if (bookingStatus.value == null) {
            bookingStatus.value = screen.couponState
        }
        routeInfo.value = screen.routeResult
        screen.defaultCarType?.let { setCarTypeIfAbsent(it) }
        // Runs after routeInfo is set and before the fetch result is applied. It settles car type,
        // payment, coupon and arrival for this company.
        selectCompanyFromRouter(company)
        applyFetchResult(result)
        // A new, unconfirmed dialog replaces any previous one.
        orderState.value = OrderRequestState.Confirmable(OrderConfirmDialog())

        // 会社とルートの両方が事前確定運賃に対応する場合のみ、事前確定運賃の選択を維持する
        when {
            // Worked cases: an unsupported company, or a supported one with no route for its order
            // id, gets METER. A supported company with a route keeps PRE_FIXED_FARE, while null
            // (the first fetch) or METER becomes METER.
            company.toSupportState() != SupportStatus.SUPPORTED -> fareType.value = FareType.METER
            routeInfo.value?.selectRoute(company.toOrderId()) == null -> fareType.value = FareType.METER
            else -> when (fareType.value) {
                FareType.PRE_FIXED_FARE -> {
                    // Reassigning the same value still notifies the observers of fareType.
                    fareType.value = FareType.PRE_FIXED_FARE
                }
                else -> fareType.value = FareType.METER
            }
        }
    }

    /**
     * A recommended company gets the fixed recommendation text; any other company gets its pickup
     * and booking fare descriptions formatted into one string.
     */
    private fun buildFareDescription(
        company: Company,
        isRecommended: Boolean
    ): String = when {
        isRecommended -> resources.getStringResource(R.string.pickup_booking_recommend_company_fare)
        else -> resources.formatString(
            R.string.pickup_booking_fare,
            company.pickupFareDescription(),
            company.bookingFareDescription()
        )
    }

    /**
     * Only a Confirmable state opens the dialog, with its flag set true; a null or Blocked state
     * shows nothing here.
     */
    private fun showDialogState() {
        val state = orderState.value
        if (state is OrderRequestState.Confirmable) {
            state.dialog.also {
                it.setConfirmed(true)
                pendingDialogEvent.value = it
            }
        }
    }

    /**
     * Picks the immediate or booking description by whether a pickup time is set.
     */
    private fun showUnavailableDialog() {
        val model = AlertDialogContents(
            resources.getStringResource(R.string.sorry_unavailable_title),
            if (pickupTime.value == null) {
                resources.getStringResource(R.string.sorry_unavailable_immediate_description)
            } else {
                resources.getStringResource(R.string.sorry_unavailable_booking_description)
            }
        )
        infoDialogEvent.value = model
    }

    /**
     * The router moves to FetchFailed only when a failure is present.
     */
    private fun showFetchError(failure: FetchCompaniesResult.Failure?) {
        fetchErrorEvent.value = failure
        failure?.let { routerState.value = Router.Known.OrderParameterNextAction.FetchFailed(it) }
    }

    private fun postOrderResult(result: OrderParametersSuggestion) {
        orderResultEvent.value = result
    }

    /**
     * Success stores the suggestion and sends it as an event. An error only logs its message and
     * leaves orderResult as it was.
     */
    private fun applyFetchResult(result: ParameterResult) {
        when (result) {
            is ParameterResult.ParameterSuccess -> {
                orderResult.value = result.data
                postOrderResult(result.data)
            }
            is ParameterResult.ParameterError -> Timber.w(result.message)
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
        // isAvailable is false when the car type or company is missing, so an empty car type is
        // filled too. For example, an IMMEDIATE order whose car type lacks the company's car-type
        // action switches to findOrderTypeAction(IMMEDIATE). Other order types give null and keep
        // the car type. With no company, the car type becomes null.
        val isAvailable = when (orderType.value) {
            PaymentType.IMMEDIATE ->
                carType.value?.let { selectedCompany.value?.hasCarTypeAction(it) } ?: false
            PaymentType.BOOKING ->
                carType.value?.let { selectedCompany.value?.hasPendingAction(it) } ?: false
            else -> null
        }
        if (isAvailable == false) {
            carType.value = selectedCompany.value?.findOrderTypeAction(orderType.value)
        }
    }

    /**
     * Steps run in this order because each reads the one before: car type for the order type, then
     * payment, then the coupon check on that payment, then arrival status, then fare type.
     */
    private fun selectCompanyFromRouter(company: Company) {
        selectedCompany.value = company
        updateCarTypeState()
        val payment = paymentState.value
        // A payment is reloaded when there is none, when it has no payment method, or when this
        // company's usage scene does not support its method.
        if (payment == null || payment.payment.paymentMethod?.let { paymentUsage(company).supports(it) } != true) {
            setPayment(loadPayment(company))
        }
        // Any non-net payment clears the coupon here, applied or not; setPayment clears only an
        // Applied one.
        if (paymentState.value?.payment?.isNetPayment == false) {
            bookingStatus.value = CouponState.Empty
        }
        val arrival = arrivalStatus.value
        // With no arrival status, the pickup's arrival request label is used, else WAITING. A
        // status not among the key names of the company's after-arrival actions also becomes
        // WAITING.
        if (arrival == null) {
            arrivalStatus.value = pickupLocation.value?.arrivalRequest
                ?.let { VisitState.fromLabel(it) }
                ?: VisitState.WAITING
        } else if (!company.actionAfterArrival().map { it.keyName() }.contains(arrival)) {
            arrivalStatus.value = VisitState.WAITING
        }
        // A company without pre-fixed fare support forces the meter, before applyOrderInfo's own
        // fare check.
        if (company.toSupportState() != SupportStatus.SUPPORTED) {
            fareType.value = FareType.METER
        }
    }

    private fun setFareMeter() {
        fareType.value = FareType.METER
    }

    fun setPayment(payment: PaymentInfo) {
        paymentState.value = DisplayPayment.create(payment)
        // A Google Pay authorization belongs to the payment it was given for.
        paymentPayload = null
        // Stores the choice so that loadPayment can find it on later company changes.
        paymentHelper.saveStatus(payment)
        // Only an Applied coupon is dropped, and only for a payment that is not net payment.
        if (!payment.isNetPayment && bookingStatus.value is CouponState.Applied) {
            bookingStatus.value = CouponState.Empty
        }
        // Cash always goes with the meter fare.
        if (payment is PaymentInfo.CashPayment) {
            fareType.value = FareType.METER
        }
    }

    fun setRouteId(routeId: String) {
        this.routeId.value = routeId
    }

    fun clearOrderResult() {
        orderResult.value = null
    }

    /**
     * Fetches with cache only while no init state has been posted, which includes the case where a
     * fetch posted null.
     */
    fun loadOrderParameter() {
        if (orderParameter.value == null) {
            fetchOrderParameter(true)
        }
    }

    /**
     * Must be the first call. It sets the argument, time and order type before the fetch at the
     * end reads them.
     */
    fun initialize(argument: OrderDetailArgument) {
        Timber.d("initialize")
        this.argument = argument
        pickupTime.value = argument.bookingDateTime
        orderType.value = if (argument.bookingDateTime == null) PaymentType.IMMEDIATE else PaymentType.BOOKING
        pickupLocation.value = argument.pickup
        dropoffLocation.value = argument.dropoff
        // Null when the pickup has no arrival request; selectCompanyFromRouter then defaults it to
        // WAITING.
        arrivalStatus.value = argument.pickup.arrivalRequest
            ?.let { VisitState.fromLabel(it) }
        routerState.value = Router.Known()
        fetchOrderParameter()
    }

    fun onResume() {
        isResumed.value = true
    }

    fun finish() {
        finishEvent.value = Unit
    }

    /**
     * A payment still unknown is reported instead of opening the confirmation.
     */
    fun onOrderClick() {
        if (paymentState.value is DisplayPayment.UnknownDisplay) {
            paymentNotSetEvent.value = Unit
        } else {
            showDialogState()
        }
    }

    fun confirmOrder() {
        showDialogState()
    }

    /**
     * Sends the order as chosen on the screen (pickup, drop-off, time, company, car type and
     * payment), once its confirmation is confirmed; a refused order shows the server's reason.
     */
    fun placeOrder() {
        // Nothing is sent before a fetch has set orderInfo.
        val screen = orderInfo.value ?: return
        // Google Pay is authorized first; onPaymentCompleted places the order then.
        if (paymentState.value?.payment is PaymentInfo.GooglePayPayment && paymentPayload == null) {
            paymentRequestedEvent.value = PaymentMethod.GOOGLE_PAY
            return
        }
        // Replaces the screen default with the selected company; with no selected company,
        // buildOrderParameter returns null and nothing is sent.
        val order = buildOrderParameter(screen.copy(defaultCompany = selectedCompany.value)) ?: return
        viewModelScope.launch {
            fetchStartedEvent.value = Unit
            // The use case returns the id of the placed order, which orderPlacedEvent carries.
            runCatching { placeOrderUseCase(order) }
                .onSuccess { orderPlacedEvent.value = it }
                .onFailure {
                    Timber.e(it)
                    infoDialogEvent.value = AlertDialogContents(
                        resources.getStringResource(R.string.sorry_unavailable_title),
                        (it as? ApiException)?.message ?: resources.getStringResource(R.string.sorry_unavailable_immediate_description)
                    )
                }
            fetchFinishedEvent.value = Unit
        }
    }

    /**
     * Must be called before onPaymentCompleted, so that placeOrder finds the authorization and
     * does not request it again.
     */
    fun applyGooglePayResult(result: PaymentPayload) {
        paymentPayload = result
    }

    fun onPaymentCompleted() {
        placeOrder()
    }

    fun setCoupon(state: CouponState) {
        bookingStatus.value = state
    }

    /**
     * An absent key gives null and changes nothing. A value of another type under the key makes
     * the cast throw ClassCastException.
     */
    fun restoreStateFromBundle(bundle: Bundle) {
        Timber.d("restoreState")
        savedState = bundle.getSerializable(KEY_SAVE_STATE) as OrderDetailArgs?
        savedState?.let(::restoreState)
    }

    /**
     * Saves only the user's choices; the fetched screen, router state, booking time and Google Pay
     * authorization are not saved.
     */
    fun saveStateToBundle(bundle: Bundle) {
        Timber.d("saveState")
        bundle.putSerializable(
            KEY_SAVE_STATE,
            OrderDetailArgs(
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

    /**
     * From the drop-off flow it only goes back. Otherwise it opens the search, flagged when any
     * fetched company supports the pre-fixed fare, centred on the drop-off location or else the
     * pickup location.
     */
    fun showCompanySearch() {
        if (argument.fromDropoff) {
            backToCompanySearchEvent.value = Unit
        } else {
            val isFixedFareSupported = orderInfo.value?.companies
                ?.any { it.toSupportState() == SupportStatus.SUPPORTED }
                ?: false
            val area = argument.dropoff?.location
                ?: argument.pickup.location
            companySearchEvent.value = DropoffLocationArgument(
                argument.pickup,
                pickupTime.value,
                argument.referer,
                isFixedFareSupported,
                area
            )
        }
    }

    fun showFareInfo() {
        // Returns when no screen has been fetched; otherwise passes whether that screen had a
        // route result.
        val isFareInfoAvailable = orderInfo.value?.let { it.routeResult != null } ?: return
        openFareInfo(
            isFareInfoAvailable,
            pickupTime.value,
            selectedCompany.value,
            carType.value,
            fareType.value
        )
    }

    /**
     * Opens the fare statement of the selected company's route, the fare the server gave it, with
     * the order's coupon. Nothing is shown without routes, a company or a route of that company.
     */
    private fun openFareInfo(
        isFareInfoAvailable: Boolean,
        bookingDateTime: OffsetDateTime?,
        company: Company?,
        carType: CarType?,
        fareType: FareType?
    ) {
        if (!isFareInfoAvailable || company == null) return
        val route = routeInfo.value?.selectRoute(company.toOrderId()) ?: return
        // A missing coupon state is sent as Empty.
        fareStatementEvent.value = RouteInfo(bookingStatus.value ?: CouponState.Empty, route)
    }

    /**
     * Opens the car type picker with the current car type (or the company default for the order
     * type), the default and the selectable list. It does nothing without a selected company, a
     * default or a list.
     */
    fun fetchPreOrderScreenRouterAction() {
        val type =
            carType.value ?: selectedCompany.value?.findOrderTypeAction(orderType.value)
            ?: return
        val defaultType =
            selectedCompany.value?.findOrderTypeAction(orderType.value) ?: return
        val selectableTypes =
            selectedCompany.value?.actionsForOrderType(orderType.value) ?: return
        selectCarTypeEvent.value = SelectCarTypeParameter(
            type,
            defaultType,
            selectableTypes
        )
    }

    /**
     * Packs the current choices into the picker's parameter. The coupon goes in only as whether it
     * is Applied. orderResult is cleared after its measureId is read, so onLinkClicked does
     * nothing until a new suggestion arrives.
     */
    fun selectCompany(
        useContinue: Boolean = false,
        selectCompanyRouter: CompanyRouter
    ) {
        val company = selectedCompany.value ?: return
        val route = company.toOrderId()
        fareInfo.value
        // The flag says whether this is an immediate order; useContinue is passed through.
        val flow = DisplayChangeCompanyInfo(
            orderType.value == PaymentType.IMMEDIATE,
            useContinue
        )
        val routeId = orderResult.value?.measureId
        val selectable = SelectCompanyParameter(
            argument.pickup,
            argument.dropoff,
            pickupTime.value,
            orderType.value,
            paymentState.value?.payment,
            carType.value,
            bookingStatus.value is CouponState.Applied,
            arrivalStatus.value,
            route,
            false,
            flow,
            routeId,
            selectCompanyRouter
        )
        clearOrderResult()
        selectCompanyEvent.value = selectable
    }

    fun openCompanySelection(selectCompanyRouter: CompanyRouter) {
        // Same as selectCompany with useContinue false.
        selectCompany(selectCompanyRouter = selectCompanyRouter)
    }

    /**
     * Needs a coupon state. isNetPayment is false when no payment is set.
     */
    fun showPaymentDetail() {
        val state = bookingStatus.value ?: return
        val isNetPayment = paymentState.value?.payment?.isNetPayment ?: false
        paymentDetailEvent.value = SelectBookingStatusParameter(state, isNetPayment)
    }

    fun showCompanyInfo() {
        val company = selectedCompany.value ?: return
        val name = company.name()
        // Immediate orders show only the pickup fare. Other types show the recommendation text
        // when the screen's recommended company id matches this company, else both fares.
        val description = when (orderType.value) {
            PaymentType.IMMEDIATE -> company.pickupFareDescription()
            else -> buildFareDescription(
                company,
                orderInfo.value?.recommendedCompanyId?.graphQL == company.id()
            )
        }
        companyInfoDialogEvent.value = AlertDialogContents(name, description)
    }

    /**
     * Needs arrival status, the company's actions and a pickup; the drop-off may be null.
     */
    fun showRouteDetail() {
        val arrival = arrivalStatus.value ?: return
        val choices = selectedCompany.value?.toActionList() ?: return
        val from = pickupLocation.value ?: return
        val to = dropoffLocation.value
        routeDetailEvent.value = LocationDetail(from, to, arrival, choices)
    }

    fun onMeterSelected() {
        setFareMeter()
    }

    fun onDialogDismissed() {
        // Confirmable resends the same dialog with its flag set false, Blocked shows its notice,
        // and null does nothing.
        when (val s = orderState.value) {
            is OrderRequestState.Confirmable -> {
                val model = s.dialog
                model.setConfirmed(false)
                pendingDialogEvent.value = model
            }
            is OrderRequestState.Blocked -> noticeEvent.value = s.notice
            null -> Unit
        }
    }

    fun onPause() {
        isResumed.value = false
    }

    /**
     * Only COMPANY_LIST opens the company picker, routed as the suggestion; with no suggestion
     * nothing happens.
     */
    fun onLinkClicked() {
        when (orderResult.value?.linkPath) {
            SuggestionSource.COMPANY_LIST -> selectCompany(selectCompanyRouter = CompanyRouter.ORDER_PARAMETERS_SUGGESTION)
            SuggestionSource.`$UNKNOWN` -> Timber.d("link path is UNKNOWN")
            null -> Unit
        }
    }

    /**
     * Needs a selected company. The current method's code is null when no payment or method is
     * set.
     */
    fun showPaymentSelection(isOrderRequest: Boolean = false) {
        val company = selectedCompany.value ?: return
        selectPaymentEvent.value = PaymentListParameter(
            paymentUsage(company),
            paymentState.value?.payment?.paymentMethod?.code,
            isOrderRequest,
            bookingStatus.value,
            fareDetail.value
        )
    }

    fun onPaymentClick() {
        showPaymentSelection()
    }

    /**
     * Marks the fixed fare as set, which validateFare requires before it does anything else.
     */
    fun setFixedFare() {
        isFixedFare.value = true
        fareType.value = FareType.PRE_FIXED_FARE
    }

    /**
     * With isFixedFare true, METER switches to pre-fixed and PRE_FIXED_FARE confirms only when the
     * estimate is a FixedFare. Any other fare type is logged. Without the flag, fareNotSetEvent is
     * sent.
     */
    fun validateFare() {
        val fixedFare = isFixedFare.value
        if (fixedFare == true) {
            when (fareType.value) {
                FareType.METER -> applyPreFixedFare()
                FareType.PRE_FIXED_FARE -> {
                    val state = fareInfo.value?.fare
                    // Confirms only when the estimate carries a fixed fare.
                    if (state is Fare.FareItem.FixedFare) {
                        confirmPreFixedFare(bookingStatus.value)
                    }
                }
                else -> {
                    val type = fareType.value
                    Timber.e("想定外の運賃種別:$type")
                }
            }
        } else {
            fareNotSetEvent.value = Unit
        }
    }

    /**
     * A new time re-derives order type and car type, then starts a fresh fetch without cache.
     */
    fun setPickupTime(time: OffsetDateTime?) {
        pickupTime.value = time
        orderType.value = if (time == null) PaymentType.IMMEDIATE else PaymentType.BOOKING

        updateCarTypeState()
        // The companies that take the order, and the server's check of the time, depend on it.
        routerState.value = Router.Known.OrderParameterNextAction.YouNeedToFetchCompanies
        fetchOrderParameter()
    }

    /**
     * Opens the booking time picker for the selected company, at the chosen time or an hour from
     * now.
     */
    fun showDatetimePicker() {
        val company = selectedCompany.value ?: return
        // True when the current car type lacks the company's car-type action, the check
        // updateCarTypeState uses for immediate orders; false with no car type.
        val bookingOnly = carType.value?.let { !company.hasCarTypeAction(it) } ?: false
        // With no pickup time the picker starts an hour after now, so opened at 09:10 it starts at
        // 10:10; the Available state itself still carries the null time.
        selectDatetimeEvent.value = AvailableState.Available(
            GraphQlId(company.id(), company.databaseId()), bookingOnly, Placeholder(), pickupTime.value
        ) to (pickupTime.value ?: OffsetDateTime.now().plusHours(1))
    }

    /**
     * Taken as given; updateCarTypeState is not run here.
     */
    fun setCarType(carType: CarType) {
        this.carType.value = carType
    }

    /**
     * Looks the id up among the fetched companies. No fetched list, or an unknown id, leaves the
     * selection unchanged.
     */
    fun selectCompanyById(id: CarId) {
        val info = orderInfo.value ?: return
        val selectableList = info.companies ?: return
        val company = selectableList.firstOrNull { it.id() == id } ?: return
        selectCompanyFromRouter(company)
    }

    /** Where the order screen stands: Unknown before initialize, then Known from its argument. */
    sealed class Router {
        object Unknown : Router()

        /** The argument is known: the fetch step (FetchCompaniesFragment) fetches the companies near its pickup. */
        open class Known : Router() {
            /**
             * These actions subclass Known, so a check for Known also matches them.
             */
            sealed class OrderParameterNextAction : Known() {
                /** The order parameters fetch the companies again themselves (a new booking time). */
                object YouNeedToFetchCompanies : OrderParameterNextAction()

                /** No company near the pickup takes the order: the not-found dialog says so. */
                class NoCompany(val pattern: SupportedCompanyNotFoundPattern) : OrderParameterNextAction()

                /** The server refused to list the companies (a booking time out of range, say). */
                class FetchFailed(val failure: FetchCompaniesResult.Failure) : OrderParameterNextAction()
            }
        }
    }

    companion object {
        /**
         * Key for OrderDetailArgs, written by saveStateToBundle and read by
         * restoreStateFromBundle.
         */
        private const val KEY_SAVE_STATE = "key-save-state"

        /**
         * Month and day are not zero-padded, while hours and minutes are.
         */
        private val BOOKING_TIME_FORMAT = DateTimeFormatter.ofPattern("M/d HH:mm")
    }
}
