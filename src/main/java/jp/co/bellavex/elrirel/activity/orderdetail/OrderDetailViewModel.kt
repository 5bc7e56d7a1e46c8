/*
 * Drives the order-detail screen. setup stores the navigator and view bindings and starts
 * loadOrder. loadOrder fetches the order on an IO thread, adds the car's position only while the
 * car drives to the pickup, maps both to an OrderResult and hands it to showOrder on the main
 * thread. showOrder fills the LiveData fields and pushes the ride's step into each binding. Click
 * handlers then read the last loaded order, and either navigate, track analytics or post one-shot
 * events. Cancels and reviews go through the API and reload the order on success. All
 * subscriptions share one CompositeDisposable that onCleared disposes.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.CancelReason
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import h.a.a.a.c.c.booking.BookingPriority
import h.a.a.a.c.c.booking.DelayReason
import app.notification.order.OrderMessage
import app.base.core.shared.common.settings.Checkable
import app.order.model.OrderCancelState
import app.order.model.CreateReview
import app.order.result.OrderResultApi
import app.order.result.OrderResultMapper
import app.order.result.OrderStatusResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mivefen.MovingApi
import mivefen.VehicleLocation
import app.order.model.CancellationFeeDetail
import app.order.model.DropoffBarStatus
import app.order.model.HeaderStatus
import app.order.model.MovingCarTrackerStatus
import app.order.model.DestinationType
import app.order.model.OrderLocations
import app.order.model.OrderResult
import app.order.model.PickupAddress
import app.order.model.PaymentDetailStatus
import app.rider.shared.core.feature.order.VehicleNumber
import app.payment.settlement.Resettlement
import io.reactivex.disposables.CompositeDisposable
import jp.co.elrirel.brooklyn.domain.company.ContactPhoneNumbers
import org.threeten.bp.OffsetDateTime

class OrderDetailViewModel(private val eventTracker: EventTracker,
                           private val notificationRepository: Checkable,
                           private val api: OrderResultApi,
                           private val movingApi: MovingApi) : ViewModel() {

    /**
     * Last order shown. While it is null (before the first load succeeds), the click handlers that
     * read it do nothing.
     */
    private val orderLiveData = MutableLiveData<OrderResult>()
    private val headerStatusLiveData = MutableLiveData<HeaderStatus>()
    private val finishLiveData = MutableLiveData<Unit>()
    private val reloadLiveData = MutableLiveData<Unit>()
    /**
     * Drop-off bar status of the last order; onDestinationClicked picks the next screen from its
     * subtype.
     */
    private val destination = MutableLiveData<DropoffBarStatus>()
    private val freeCancelLiveData = MutableLiveData<Unit>()
    private val notCancellableLiveData = MutableLiveData<Unit>()
    /**
     * Receives the order's cancel fee when a priority order is past its free-cancel time.
     */
    private val cancelFeeLiveData = MutableLiveData<Int>()
    /**
     * Written with postValue by onCallClicked and onCompanyInfoClicked, and exposed as callEvent.
     */
    private val callInfo = MutableLiveData<ContactPhoneNumbers>()
    private val disposables = CompositeDisposable()

    /**
     * Set only by setup. Like the other lateinit fields here, reading it before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderId: String
    private lateinit var navigator: OrderDetailNavigator
    private var extra: OrderMessage? = null
    private lateinit var headerStatusBinding: HeaderStatusBinding
    private lateinit var companyBinding: CompanyVehicleBindings
    private lateinit var carTypeBinding: CarTypeBindings
    private lateinit var dropoffBarBinding: DropoffBarBinding
    private lateinit var contactBinding: CancelFeeBindings
    private lateinit var addressBinding: PickupDropoffBindings
    private lateinit var paymentBinding: PaymentBinding
    private lateinit var paymentDetailBinding: FareBindings
    private lateinit var preFixedFarePaymentDetailBinding: ReceiptBindings
    private lateinit var dateTimeBinding: DateTimeBindings
    private lateinit var reOrderBinding: VisibilityBindings
    private lateinit var driverReviewBinding: DriverRatingBindings
    private lateinit var notificationSettingBinding: NotificationSettingBinding
    /**
     * Its name is sent as "route" with every cancel request.
     */
    private lateinit var router: DestinationType

    /**
     * These two flags survive through saveState and restoreState. reviewAsked is not saved, so it
     * lasts only as long as this view model.
     */
    private var pushDialogShown = false
    private var cancellationDialogShown = false
    private var reviewAsked = false

    val headerStatus: LiveData<HeaderStatus>
        get() = headerStatusLiveData

    val finishEvent: LiveData<Unit>
        get() = finishLiveData

    val reloadEvent: LiveData<Unit>
        get() = reloadLiveData

    /**
     * Declared as LiveData but created as MutableLiveData; this class writes it by casting back,
     * as with the other var events below.
     */
    var cancelSuccessEvent: LiveData<Unit> = MutableLiveData()
        private set

    var cancelDialogEvent: LiveData<Unit> = MutableLiveData()
        private set

    val cancelFeeEvent: LiveData<Int> = cancelFeeLiveData

    val freeCancelEvent: LiveData<Unit> = freeCancelLiveData

    val notCancellableEvent: LiveData<Unit> = notCancellableLiveData

    var errorEvent: LiveData<Throwable> = MutableLiveData()
        private set

    var driverMessageEvent: LiveData<DriverDialogMessage> = MutableLiveData()
        private set

    var driverMessageDialogEvent: LiveData<DriverDialogMessage> = MutableLiveData()
        private set

    val callEvent: LiveData<ContactPhoneNumbers> = callInfo

    var refreshCompletedEvent: LiveData<Unit> = MutableLiveData()
        private set

    var reviewEvent: LiveData<Unit> = MutableLiveData()
        private set

    var settlementEvent: LiveData<Unit> = MutableLiveData()
        private set

    var movingCarTrackerStatus: LiveData<MovingCarTrackerStatus> = MutableLiveData()
        private set

    var orderLocations: LiveData<OrderLocations> = MutableLiveData()
        private set

    var cancellationFeeDetail: LiveData<CancellationFeeDetail> = MutableLiveData()
        private set

    var titleText: LiveData<String> = MutableLiveData()
        private set

    var subtitleText: LiveData<String> = MutableLiveData()
        private set

    /** Shown while a cancel is sent; the loading pair hides the screen until the order first arrives. */
    val showProgressEvent = MutableLiveData<Unit>()
    val hideProgressEvent = MutableLiveData<Unit>()
    val showLoadingEvent = MutableLiveData<Unit>()
    val hideLoadingEvent = MutableLiveData<Unit>()

    /** The loaded order as the screen shows it; the header reads the ride's step from it. */
    val order: LiveData<OrderResult> get() = orderLiveData

    /** The number the driver's company is called on, once an order is loaded. */
    val driverPhoneNumber: String?
        get() = orderLiveData.value?.cancelPhoneNumberJa

    /**
     * Must run before any other call. It stores every binding and router, then starts the first
     * load. A second call replaces them and starts another fetch alongside any still running.
     */
    fun setup(orderId: String,
              navigator: OrderDetailNavigator,
              extra: OrderMessage?,
              headerStatusBinding: HeaderStatusBinding,
              companyBinding: CompanyVehicleBindings,
              carTypeBinding: CarTypeBindings,
              contactBinding: CancelFeeBindings,
              addressBinding: PickupDropoffBindings,
              dropoffBarBinding: DropoffBarBinding,
              paymentBinding: PaymentBinding,
              paymentDetailBinding: FareBindings,
              preFixedFarePaymentDetailBinding: ReceiptBindings,
              dateTimeBinding: DateTimeBindings,
              reOrderBinding: VisibilityBindings,
              driverReviewBinding: DriverRatingBindings,
              notificationSettingBinding: NotificationSettingBinding,
              router: DestinationType) {
        this.orderId = orderId
        this.navigator = navigator
        this.extra = extra
        this.headerStatusBinding = headerStatusBinding
        this.companyBinding = companyBinding
        this.carTypeBinding = carTypeBinding
        this.dropoffBarBinding = dropoffBarBinding
        this.contactBinding = contactBinding
        this.addressBinding = addressBinding
        this.paymentBinding = paymentBinding
        this.paymentDetailBinding = paymentDetailBinding
        this.preFixedFarePaymentDetailBinding = preFixedFarePaymentDetailBinding
        this.dateTimeBinding = dateTimeBinding
        this.driverReviewBinding = driverReviewBinding
        this.reOrderBinding = reOrderBinding
        this.notificationSettingBinding = notificationSettingBinding
        this.router = router
        // Runs last, so every binding is in place before showOrder uses it.
        loadOrder()
    }

    /**
     * Fetches the order and, while a car is on its way, the car's last position; the result goes to the
     * bindings and orderLiveData, an error to errorEvent.
     */
    fun loadOrder() {
        // The full-screen loading shows only before the first order arrives; a refresh keeps the
        // old content visible.
        if (orderLiveData.value == null) {
            showLoadingEvent.value = Unit
        }
        // The car fetch depends on the order's phase, hence flatMap. Only the first vehicle
        // location is mapped, and an empty list gives null. An error from either call skips
        // showOrder and goes to errorEvent. doFinally signals refresh completion after success and
        // after error.
        disposables.add(api.fetchOrder(orderId)
                .flatMap { order -> fetchCar(order).map { car -> OrderResultMapper.toOrderResult(order, car.firstOrNull()) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { (refreshCompletedEvent as MutableLiveData).value = Unit }
                .subscribe({ showOrder(it) }, { (errorEvent as MutableLiveData).value = it }))
    }

    /**
     * A phase of "riding" skips the moving API and yields an empty list. A null movings list from
     * the API also becomes empty.
     */
    private fun fetchCar(order: OrderStatusResponse): Single<List<VehicleLocation>> =
            if (order.phase in CAR_MOVING_PHASES) movingApi.fetchMoving(order.orderId).map { it.movings ?: emptyList() }
            else Single.just(emptyList())

    /**
     * Runs on the main thread, so plain value assignments are used here.
     */
    private fun showOrder(order: OrderResult) {
        hideLoadingEvent.value = Unit
        orderLiveData.value = order
        headerStatusLiveData.value = order.headerStatus
        destination.value = order.dropoffBarStatus
        (movingCarTrackerStatus as MutableLiveData).value = order.movingCarTrackerStatus
        (orderLocations as MutableLiveData).value = OrderLocations(order.reOrder.pickupAddress.latitude,
                order.reOrder.pickupAddress.longitude, order.reOrder.dropoffAddress?.latitude, order.reOrder.dropoffAddress?.longitude)
        // Requires the mapper to produce HeaderStatus.Phase, a PickupAddress.Place, an
        // OrderCancelState.Company and a PaymentDetailStatus.Fare. Any other subtype makes the
        // cast throw ClassCastException.
        val phase = (order.headerStatus as HeaderStatus.Phase).phase
        headerStatusBinding.bind(order.headerStatus as HeaderStatus.Phase)
        addressBinding.bind(order.pickupAddress as PickupAddress.Place, order.dropoffAddress)
        companyBinding.bind(order.companyInformation as OrderCancelState.Company, order.vehicleNumber?.number)
        // The cancel contact shows from "searching" through "arrived"; for "riding" it is hidden.
        contactBinding.bind(phase in CANCELLABLE_PHASES, order.cancelFee)
        // The bar shows in "dispatched", "arriving", "arrived", "riding" and "done", and hides in
        // "searching" or "canceled". The ticket flag comes from the bar status subtype.
        dropoffBarBinding.bind(phase in CAR_MOVING_PHASES || phase == PHASE_DONE || phase == PHASE_RIDING,
                order.dropoffBarStatus is DropoffBarStatus.DropoffBarTicket)
        // The driver rating section shows only for a finished ride, with the order's rating or
        // null.
        driverReviewBinding.bind(phase == PHASE_DONE, order.rating)
        paymentDetailBinding.bind(order.paymentDetailDisplayStatus as PaymentDetailStatus.Fare)
        // A finished ride not yet rated asks for the rating once per screen.
        if (phase == PHASE_DONE && order.rating == null && !reviewAsked) {
            reviewAsked = true
            (reviewEvent as MutableLiveData).value = Unit
        }
        // Posts Unit for "canceled" and null for any other phase, so observers receive a value on
        // every load and must treat null as "stay".
        finishLiveData.value = Unit.takeIf { phase == PHASE_CANCELLED }
    }

    /**
     * Does nothing until an order is loaded.
     */
    fun onCancelDialogClicked() {
        orderLiveData.value?.let { order ->
            trackCancelDialog(order)
            // The reasons dialog comes next; the chosen reason cancels the order (onReasonSelected).
            (cancelDialogEvent as MutableLiveData).value = Unit
        }
    }

    /**
     * 配車画面の状態を復元します
     * @param bundle SaveBundle
     */
    fun restoreState(bundle: Bundle?) {
        // A null bundle leaves both flags as they are. A missing key reads as false, the Bundle
        // default.
        bundle?.apply {
            pushDialogShown = getBoolean(KEY_IS_ALREADY_SHOWN_PUSH_DIALOG)
            cancellationDialogShown = getBoolean(KEY_IS_ALREADY_SHOW_CANCELLATION_DIALOG)
        }
    }

    /**
     * 配車画面の状態を保存します
     * @param bundle SaveBundle
     */
    fun saveState(bundle: Bundle?) {
        // Does nothing for a null bundle.
        bundle?.apply {
            putBoolean(KEY_IS_ALREADY_SHOWN_PUSH_DIALOG, pushDialogShown)
            putBoolean(KEY_IS_ALREADY_SHOW_CANCELLATION_DIALOG, cancellationDialogShown)
        }
    }

    /**
     * The tap is tracked even when no order is loaded and no call event is posted.
     */
    fun onCallClicked() {
        orderLiveData.value
                ?.let {
                    val numberEn = it.cancelPhoneNumberEn
                    // The English number is only passed when it differs from the Japanese one
                    callInfo.postValue(ContactPhoneNumbers(it.cancelPhoneNumberJa,
                            if (numberEn == null || it.cancelPhoneNumberJa == numberEn) null else numberEn))
                }
        eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_CALLINK_TAP)
    }

    /**
     * The back tap calls the driver, not openHelpPage.
     */
    fun onBackClicked() {
        navigator.callDriver()
    }

    /**
     * Needs a loaded order; the tap is tracked only when the message screen opens.
     */
    fun onMessageClicked() {
        orderLiveData.value
                ?.also {
                    navigator.navigateToMessage(it.orderId)
                    eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_MESSAGELINK_TAP)
                }

    }

    fun onRefresh() {
        loadOrder()
    }

    /**
     * Only the display and ticket subtypes lead anywhere. Any other DropoffBarStatus does nothing,
     * as does a missing status before the first load.
     */
    fun onDestinationClicked() {
        destination.value
                ?.also {
                    when (it) {
                        is DropoffBarStatus.DropoffBarDisplay -> {
                            navigator.navigateToDestination(it)
                            eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_DESTBUTTON_TAP)
                        }
                        is DropoffBarStatus.DropoffBarTicket -> {
                            navigator.navigateToForeignerCard(it)
                            eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_FOREIGNERCARD_TAP)
                        }
                    }
                }

    }

    /**
     * Offers only the company's number, with no second number. A company without a phone number
     * posts nothing.
     */
    fun onCompanyInfoClicked() {
        orderLiveData.value
                ?.also {
                    val company = it.companyInformation as OrderCancelState.Company
                    company.phoneNumber?.let { number -> callInfo.postValue(ContactPhoneNumbers(number, null)) }
                }
    }

    fun onNotificationLinkClicked() {
        eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_NOTIFICATIONLINK_TAP)
        navigator.openNotificationSettings()
    }

    /**
     * Tracks the cancel tap first, then decides by booking priority. Priority types end in either
     * free cancel or the fee. Plain booking and immediate types end in either free cancel or not
     * cancellable. Any other type posts nothing.
     */
    fun onOrderTimeClicked() {
        orderLiveData.value
                ?.also {
                    trackCancelOrder(it.orderType)
                    when (it.orderType) {
                        BookingPriority.PRIORITY_BOOKING -> {
                            postPriorityResult(it.freeCancellablePriorityBookingDateTime, it.cancelFee)
                        }
                        BookingPriority.PRIORITY_IMMEDIATE -> {
                            postPriorityResult(it.freeCancellablePriorityImmediateDateTime, it.cancelFee)
                        }
                        BookingPriority.BOOKING -> {
                            postBookingResult(it.freeCancellableBookingDateTime)
                        }
                        BookingPriority.IMMEDIATE -> {
                            eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_CANCELLINK_IMP_TAP)
                            postBookingResult(it.freeCancellableImmediateDateTime)
                        }
                        else -> {
                        }
                    }

                }
    }

    /**
     * A null free-cancel time posts nothing. A time five minutes ahead posts free cancel; a time
     * equal to now or earlier is not after now and posts not cancellable.
     */
    private fun postBookingResult(dateTime: OffsetDateTime?) {
        if (dateTime != null) {
            // Free cancellation applies while the free-cancel time is still after the current
            // moment read through OffsetDateTime.now().
            if (dateTime.isAfter(OffsetDateTime.now())) {
                freeCancelLiveData.postValue(Unit)
            } else {
                notCancellableLiveData.postValue(Unit)
            }
        }
    }

    /**
     * Same time check as postBookingResult, but a passed time posts the fee itself, so a cancelFee
     * of 500 reaches cancelFeeEvent as 500.
     */
    private fun postPriorityResult(dateTime: OffsetDateTime?, cancelFee: Int) {
        if (dateTime != null) {
            if (dateTime.isAfter(OffsetDateTime.now())) {
                freeCancelLiveData.postValue(Unit)
            } else {
                cancelFeeLiveData.postValue(cancelFee)
            }
        }
    }

    /**
     * `$UNKNOWN` orders are not tracked. Others send their lowercased label as priority_kind.
     */
    private fun trackCancelOrder(orderType: BookingPriority) {
        orderType.takeIf { it != BookingPriority.`$UNKNOWN` }?.let {
            eventTracker.trackEventWithParams(AnalyticsEvent.TAP_BUTTON_CANCEL_ORDER,
                    AnalyticsParams().set("priority_kind" to it.label.lowercase()))
        }
    }

    /**
     * Only BOOKING and IMMEDIATE orders track the dialog tap.
     */
    private fun trackCancelDialog(order: OrderResult) {
        when (order.orderType) {
            BookingPriority.BOOKING, BookingPriority.IMMEDIATE ->
                eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_CANCELLINK_IMP_DIALOGUE_TAP)
            else -> {
            }
        }
    }

    /**
     * Passes the order's reOrder info, the same object whose addresses fill orderLocations.
     */
    fun onReorderClicked() {
        orderLiveData.value?.apply {
            navigator.navigateToReorder(reOrder)
            eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_REORDERLINK_TAP)
        }
    }

    fun onFareClicked() {
        navigator.openHelpPage()
    }

    /**
     * Needs a loaded order with a drop-off favorite; otherwise nothing is opened or tracked.
     */
    fun onFavoriteDropoffClicked() {
        orderLiveData.value
                ?.also {
                    it.dropoffFavorite?.let {
                        navigator.navigateToFavorite(it)
                        eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_FAVORITE_DROPOFF)
                    }
                }
    }

    /**
     * Needs a loaded order with a pickup favorite; otherwise nothing is opened or tracked.
     */
    fun onFavoritePickupClicked() {
        orderLiveData.value
                ?.also {
                    it.pickupFavorite?.let {
                        navigator.navigateToFavorite(it)
                        eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_FAVORITE_PICKUP)
                    }
                }
    }

    private var reviewInfo: Resettlement? = null

    /**
     * Needs both a loaded order and a non-null reviewInfo to open the settlement info screen.
     */
    fun onDriverReviewClicked() {
        val order = orderLiveData.value ?: return
        reviewInfo?.let {
            navigator.navigateToInfo(it)
        }
    }

    /**
     * Needs a loaded order with a car type that has a wheelchair URL. It opens the URL, then sends
     * a legacy event and a parameterized event, both keyed by the car type's keyName.
     */
    fun onMoreInfoClicked() {
        orderLiveData.value
                ?.carType
                ?.also { carType ->
                    carType.wheelChairUrl?.let { url ->
                        navigator.openUrl(url)
                        eventTracker.trackLegacyEvent(LegacyTrackingEvent.ExplainUdserviceEvent(carType.keyName))
                        eventTracker.trackEventWithParams(
                                event = AnalyticsEvent.TAP_LINK_EXPLAIN_UDSERVICE_ORDER_RESULT,
                                parameters = AnalyticsParams().apply {
                                    setServiceType(carType.keyName)
                                }
                        )
                    }
                }

    }

    /**
     * Needs a loaded order. The reason is tracked with the order's database id and company id
     * before the request is sent. The cancel call uses the orderId given to setup. The progress
     * hides after success or error. Success posts cancelSuccessEvent and reloads; the reloaded
     * "canceled" phase then posts finishEvent.
     */
    fun onReasonSelected(reason: CancelReason) {
        val order = orderLiveData.value ?: return
        eventTracker.trackEventWithParams(reason.reason,
                AnalyticsParams().set("order_id" to order.orderDatabaseId).setCompanyId(order.companyId))
        showProgressEvent.value = Unit
        disposables.add(api.cancelOrder(orderId, mapOf("reason" to reason.name, "route" to router.name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { hideProgressEvent.value = Unit }
                .subscribe({ (cancelSuccessEvent as MutableLiveData).value = Unit; loadOrder() },
                        { (errorEvent as MutableLiveData).value = it }))
    }

    /** Sends the rider's rating of the driver, then shows the order again with it. */
    fun sendReview(rating: Int) {
        // Only the rating is filled; the other CreateReview fields are sent blank or zero. Success
        // reloads the order, so the rating is no longer null and the automatic prompt in showOrder
        // stays off.
        disposables.add(api.review(orderId, CreateReview(rating, "", "", 0, 0, 0, 0, 0, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadOrder() }, { (errorEvent as MutableLiveData).value = it }))
    }

    /**
     * Opens the rating prompt on request, whatever reviewAsked holds.
     */
    fun onReviewClicked() {
        (reviewEvent as MutableLiveData).value = Unit
    }

    /**
     * Hands the chosen rating, with the order's id and company id, to navigateToCancel; without a
     * loaded order nothing happens.
     */
    fun onRatingSelected(rating: Int) {
        orderLiveData.value?.let {  order ->
            navigator.navigateToCancel(order.orderId, order.companyId, rating)
        }
    }

    /**
     * Needs setup first for notificationSettingBinding. When the setting is off, an impression is
     * tracked and the link is shown; when on, the link hides. The setting is read once for
     * tracking and again for visibility.
     */
    fun updateNotificationSetting() {
        val setting = notificationRepository.isChecked()
        if (!setting) {
            eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_NOTIFICATIONLINK_IMP)
        }
        notificationSettingBinding.visibility.accept(!notificationRepository.isChecked())
    }

    /**
     * Disposing stops pending fetch, cancel and review calls, so none of them writes LiveData
     * after the view model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Payload type of driverMessageEvent and driverMessageDialogEvent.
     */
    data class DriverDialogMessage(val companyIconUrl: String?,
                                   val companyName: String,
                                   val vehicleNumber: VehicleNumber,
                                   val sentTime: OffsetDateTime,
                                   val message: String,
                                   val reason: DelayReason)

    /**
     * The phase strings must match the phase values the order API returns, the same ones
     * HeaderStatusBinding matches for its titles.
     */
    companion object {
        private const val KEY_IS_ALREADY_SHOWN_PUSH_DIALOG = "key_is_already_show_push_dialog"
        private const val KEY_IS_ALREADY_SHOW_CANCELLATION_DIALOG = "key_is_already_show_cancellation_dialog"
        private const val PHASE_RIDING = "riding"
        private const val PHASE_DONE = "done"
        private const val PHASE_CANCELLED = "canceled"
        /** The steps while the car drives to the pickup: its position is asked for. */
        private val CAR_MOVING_PHASES = setOf("dispatched", "arriving", "arrived")
        /**
         * Also includes "searching", which CAR_MOVING_PHASES leaves out, since no car is assigned
         * yet.
         */
        private val CANCELLABLE_PHASES = setOf("searching", "dispatched", "arriving", "arrived")
    }

}
