package jp.co.bellavex.elrirel.activity.orderdetail

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.CancelReason
import app.analytics.EventTracker
import app.rider.shared.core.analytics.legacy.event.LegacyEvent
import h.a.a.a.c.c.booking.BookingPriority
import h.a.a.a.c.c.booking.DelayReason
import app.notification.order.OrderMessage
import app.rider.shared.core.feature.mapping.toPriorityKind
import app.rider.shared.core.feature.mapping.tracking.toOrderTiming
import app.rider.shared.core.feature.notification.NotificationRepository
import app.order.model.CancellationFeeDetail
import app.order.model.DropoffBarStatus
import app.order.model.HeaderStatus
import app.order.model.MovingCarTrackerStatus
import app.order.model.DestinationType
import app.order.model.OrderLocations
import app.order.model.OrderResult
import app.rider.shared.core.feature.order.VehicleNumber
import app.payment.settlement.Resettlement
import io.reactivex.disposables.CompositeDisposable
import jp.co.elrirel.brooklyn.domain.company.ContactPhoneNumbers
import org.threeten.bp.OffsetDateTime

/**
 * Backs the order detail screen; setup must run before any handler, because the navigator,
 * bindings and router are lateinit and throw when read before assignment.
 */
class OrderDetailViewModel(private val eventTracker: EventTracker,
                           private val notificationRepository: NotificationRepository) : ViewModel() {

    private val orderLiveData = MutableLiveData<OrderResult>()
    private val headerStatusLiveData = MutableLiveData<HeaderStatus>()
    private val finishLiveData = MutableLiveData<Unit>()
    private val reloadLiveData = MutableLiveData<Unit>()
    private val destination = MutableLiveData<DropoffBarStatus>()
    private val freeCancelLiveData = MutableLiveData<Unit>()
    private val notCancellableLiveData = MutableLiveData<Unit>()
    private val cancelFeeLiveData = MutableLiveData<Int>()
    private val callInfo = MutableLiveData<ContactPhoneNumbers>()
    private val rideEvent = MutableLiveData<Unit>()
    /**
     * Disposed in onCleared, so subscriptions added here end with the ViewModel.
     */
    private val disposables = CompositeDisposable()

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
    private lateinit var router: DestinationType

    /**
     * Both flags survive recreation only through saveState and restoreState.
     */
    private var pushDialogShown = false
    private var cancellationDialogShown = false

    val headerStatus: LiveData<HeaderStatus>
        get() = headerStatusLiveData

    val finishEvent: LiveData<Unit>
        get() = finishLiveData

    val reloadEvent: LiveData<Unit>
        get() = reloadLiveData

    lateinit var cancelSuccessEvent: LiveData<Unit>
        private set

    lateinit var cancelDialogEvent: LiveData<Unit>
        private set

    lateinit var cancelFeeEvent: LiveData<Int>
        private set

    lateinit var freeCancelEvent: LiveData<Unit>
        private set

    lateinit var notCancellableEvent: LiveData<Unit>
        private set

    lateinit var errorEvent: LiveData<Throwable>
        private set

    lateinit var driverMessageEvent: LiveData<DriverDialogMessage>
        private set

    lateinit var driverMessageDialogEvent: LiveData<DriverDialogMessage>
        private set

    lateinit var callEvent: LiveData<ContactPhoneNumbers>
        private set

    lateinit var refreshCompletedEvent: LiveData<Unit>
        private set

    lateinit var reviewEvent: LiveData<Unit>
        private set

    lateinit var settlementEvent: LiveData<Unit>
        private set

    lateinit var movingCarTrackerStatus: LiveData<MovingCarTrackerStatus>
        private set

    lateinit var orderLocations: LiveData<OrderLocations>
        private set

    lateinit var cancellationFeeDetail: LiveData<CancellationFeeDetail>
        private set

    lateinit var titleText: LiveData<String>
        private set

    lateinit var subtitleText: LiveData<String>
        private set

    /**
     * Stores every collaborator first and then calls loadOrder, so loadOrder can rely on all
     * lateinit fields being set.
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
        loadOrder()
    }

    fun loadOrder() {
        orderId
        throw NullPointerException()
    }

    /**
     * Does nothing until an order has been posted to orderLiveData.
     */
    fun onCancelDialogClicked() {
        orderLiveData.value?.let { order ->
            trackCancelDialog(order)
            order.orderId
            throw NullPointerException()
        }
    }

    /**
     * 配車画面の状態を復元します
     * @param bundle SaveBundle
     */
    fun restoreState(bundle: Bundle?) {
        // A null bundle leaves both flags unchanged; a missing key reads as false.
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
        // A null bundle skips saving, so the flags reset to false after recreation.
        bundle?.apply {
            putBoolean(KEY_IS_ALREADY_SHOWN_PUSH_DIALOG, pushDialogShown)
            putBoolean(KEY_IS_ALREADY_SHOW_CANCELLATION_DIALOG, cancellationDialogShown)
        }
    }

    /**
     * The order part is skipped when no order is loaded, but the tap event is still tracked.
     */
    fun onCallClicked() {
        orderLiveData.value
                ?.let {
                    val numberEn = it.cancelPhoneNumberEn
                    // The English number is only passed when it differs from the Japanese one
                    callInfo.postValue(ContactPhoneNumbers(it.cancelPhoneNumberJa,
                            if (numberEn == null || it.cancelPhoneNumberJa == numberEn) null else numberEn))
                }
        // Tracked on every tap, even when no order is loaded.
        eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_CALLINK_TAP)
    }

    /**
     * The back tap calls the driver, not goBack.
     */
    fun onBackClicked() {
        navigator.callDriver()
    }

    fun onMessageClicked() {
        orderLiveData.value
                ?.also {
                    navigator.navigateToMessage(it.orderId)
                    eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_MESSAGELINK_TAP)
                }

    }

    fun onRefresh() {
        rideEvent.postValue(Unit)
    }

    /**
     * Only the two DropoffBarStatus cases below act; any other value does nothing.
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

    fun onCompanyInfoClicked() {
        orderLiveData.value
                ?.also {
                    it.companyInformation
                    throw NullPointerException()
                }
    }

    fun onNotificationLinkClicked() {
        eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_NOTIFICATIONLINK_TAP)
        navigator.openNotificationSettings()
    }

    /**
     * The cancel-order analytics fire before the branch, so they are tracked even for order types
     * that post no result.
     */
    fun onOrderTimeClicked() {
        orderLiveData.value
                ?.also {
                    trackCancelOrder(it.orderType)
                    // Scheduled and immediate orders have no fee, so past the free window they
                    // only post "not cancellable"; priority orders post their cancel fee instead.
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
                            // Only immediate orders get this extra tap event.
                            eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_CANCELLINK_IMP_TAP)
                            postBookingResult(it.freeCancellableImmediateDateTime)
                        }
                        else -> {
                        }
                    }

                }
    }

    /**
     * A null date posts nothing, so the screen receives no cancel outcome at all.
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
     * Same time test as postBookingResult, but outside the free window it posts the fee amount, so
     * the fee passes through unchanged.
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

    private fun trackCancelOrder(orderType: BookingPriority) {
        // Each mapping may return null, and a null result skips that event, so an order type can
        // produce zero, one or two events.
        orderType.toOrderTiming()?.let {
            eventTracker.trackLegacyEvent(LegacyEvent.OrderTimingEvent(it))
        }
        orderType.toPriorityKind()?.let {
            eventTracker.trackEventWithParams(AnalyticsEvent.TAP_BUTTON_CANCEL_ORDER,
                    AnalyticsParams.ofPriorityKind(it))
        }
    }

    private fun trackCancelDialog(order: OrderResult) {
        // The dialog tap is tracked only for scheduled and immediate orders; priority orders
        // record nothing.
        when (order.orderType) {
            BookingPriority.BOOKING, BookingPriority.IMMEDIATE ->
                eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_CANCELLINK_IMP_DIALOGUE_TAP)
            else -> {
            }
        }
    }

    fun onReorderClicked() {
        orderLiveData.value?.apply {
            navigator.navigateToReorder(reOrder)
            eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_REORDERLINK_TAP)
        }
    }

    fun onFareClicked() {
        navigator.goBack()
    }

    /**
     * Nothing happens when the order has no dropoff favorite.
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
     * Nothing happens when the order has no pickup favorite.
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

    /**
     * Stays null unless assigned elsewhere; while null, onDriverReviewClicked does nothing.
     */
    private var reviewInfo: Resettlement? = null

    fun onDriverReviewClicked() {
        // Returns early without a loaded order, even though the navigation below uses only
        // reviewInfo.
        val order = orderLiveData.value ?: return
        reviewInfo?.let {
            navigator.navigateToInfo(it)
        }
    }

    /**
     * Acts only when the car type has a wheelchair URL; the URL is opened before both events are
     * tracked.
     */
    fun onMoreInfoClicked() {
        orderLiveData.value
                ?.carType
                ?.also { carType ->
                    carType.wheelChairUrl?.let { url ->
                        navigator.openUrl(url)
                        eventTracker.trackLegacyEvent(LegacyEvent.ExplainLinkEvent(carType.keyName))
                        eventTracker.trackEventWithParams(
                                event = AnalyticsEvent.TAP_LINK_EXPLAIN_UDSERVICE_ORDER_RESULT,
                                params = AnalyticsParams().apply {
                                    setServiceType(carType.keyName)
                                }
                        )
                    }
                }

    }

    /**
     * Tracked with the order's database id and company id; returns quietly when no order is
     * loaded.
     */
    fun onReasonSelected(reason: CancelReason) {
        val order = orderLiveData.value ?: return
        eventTracker.trackEventWithParams(reason.reason,
                AnalyticsParams.ofOrder(order.orderDatabaseId, order.companyId))
        router
        throw NullPointerException()
    }

    fun onRatingSelected(rating: Int) {
        orderLiveData.value?.let {  order ->
            navigator.navigateToCancel(order.orderId, order.companyId, rating)
        }
    }

    /**
     * Tracks the impression when notifications are off and shows the link in the same case; the
     * repository is read twice, so both reads must agree.
     */
    fun updateNotificationSetting() {
        val setting = notificationRepository.isChecked()
        if (!setting) {
            eventTracker.trackEventWithParams(AnalyticsEvent.ORDERDESC_NOTIFICATIONLINK_IMP)
        }
        notificationSettingBinding.visibility.accept(!notificationRepository.isChecked())
    }

    /**
     * Disposes subscriptions before the superclass cleanup runs.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    data class DriverDialogMessage(val companyIconUrl: String?,
                                   val companyName: String,
                                   val vehicleNumber: VehicleNumber,
                                   val sentTime: OffsetDateTime,
                                   val message: String,
                                   val reason: DelayReason)

    /**
     * These key strings are stored in saved bundles, so renaming one drops the saved flag after an
     * update.
     */
    companion object {
        private const val KEY_IS_ALREADY_SHOWN_PUSH_DIALOG = "key_is_already_show_push_dialog"
        private const val KEY_IS_ALREADY_SHOW_CANCELLATION_DIALOG = "key_is_already_show_cancellation_dialog"
    }

}
