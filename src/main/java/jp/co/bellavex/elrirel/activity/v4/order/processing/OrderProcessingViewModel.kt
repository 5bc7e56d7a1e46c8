/*
 * Runs one order's wait as a state machine held in stateLiveData. It goes CANCEL_COUNT_DOWN, then
 * ORDER_PROCESSING while placing and polling, and ends in COMPLETED, FAILED or CANCELLED.
 * startOrder places the parameter given to setup and hands the returned id to startFindingOrder.
 * Only that id lives in SavedStateHandle; the parameter, the state and the polling job are lost
 * with the process. Results leave through the events object, which the screen and ProcessingHelper
 * observe, and all updates are made from viewModelScope on the main thread.
 */
package jp.co.bellavex.elrirel.activity.v4.order.processing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.CancelReason
import app.base.common.core.feature.order.OrderApi
import app.base.common.core.feature.order.OrderRequest
import app.base.common.core.feature.order.PlaceRequest
import app.booking.model.ActionKeyName
import app.model.ErrorResponse
import app.order.model.CancellationFeeDetail
import base.core.common.lib.app.order.OrderParameter
import base.core.common.lib.app.util.timer.FadeOptions
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.OrderNotFoundException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.lifecycle.livedata.SingleLiveEvent
import retrofit2.HttpException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The dispatch wait: an order placed here after the cancel countdown, or one placed before (a finding
 * order), is polled on the server every POLL_MILLIS until a car is sent (the order's result follows), none
 * is found or it is cancelled. A cancel while waiting sends the reason; the fee the server charged, if
 * any, is told to the rider before the wait closes.
 */
class OrderProcessingViewModel(
    private val state: SavedStateHandle,
    private val api: OrderProcessingApi,
    private val orderApi: OrderApi
) : ViewModel() {

    enum class State { CANCEL_COUNT_DOWN, ORDER_PROCESSING, COMPLETED, FAILED, CANCELLED }

    /**
     * Null until the countdown or an order starts; isStarted reads this.
     */
    private val stateLiveData = MutableLiveData<State>()
    /**
     * Carries the order id once a car is sent.
     */
    private val orderCompletedEvent = SingleLiveEvent<String>()
    private val cancelledEvent = SingleLiveEvent<Unit>()
    /**
     * Carries the error as mapped by fail.
     */
    private val orderFailedEvent = SingleLiveEvent<Throwable>()
    private val dispatchFailedEvent = SingleLiveEvent<Unit>()
    private val cancelReasonEvent = SingleLiveEvent<String>()
    private val cancellationFeeEvent = SingleLiveEvent<CancellationFeeDetail>()
    private val returnInputScreenEvent = SingleLiveEvent<Unit>()

    /** What the screen and its helper observe; the events of the priority paths come from none of this server's answers. */
    inner class Events {
        val state: LiveData<State> get() = stateLiveData
        val orderCompleted: LiveData<String> get() = orderCompletedEvent
        val cancelled: LiveData<Unit> get() = cancelledEvent
        val orderFailed: LiveData<Throwable> get() = orderFailedEvent
        val dispatchFailed: LiveData<Unit> get() = dispatchFailedEvent
        val priorityBookingFailed: LiveData<ApiException?> = SingleLiveEvent()
        val priorityImmediateFailed: LiveData<Unit> = SingleLiveEvent()
        val showOrderDetail: LiveData<OrderDetailArgument> = SingleLiveEvent()
        val showMain: LiveData<Unit> = SingleLiveEvent()
        val readQrCode: LiveData<Unit> = SingleLiveEvent()
        val returnInputScreen: LiveData<Unit> get() = returnInputScreenEvent
        val bookingOrderTimeout: LiveData<ApiException> = SingleLiveEvent()
        val orderReturn: LiveData<Unit> = SingleLiveEvent()
        val priorityImmediateTimeout: LiveData<Unit> = SingleLiveEvent()
        val orderDetailTimeout: LiveData<ApiException> = SingleLiveEvent()

        /** The order waited for (null until an order parameter is placed). */
        val orderId: String? get() = this@OrderProcessingViewModel.orderId

        /** Asks for the reason of a cancel while waiting, with the order id. */
        val cancelReasonRequested: LiveData<String> get() = cancelReasonEvent

        /** The fee the server charged for a cancel, to be told before the wait closes. */
        val cancellationFeeCharged: LiveData<CancellationFeeDetail> get() = cancellationFeeEvent

        // ProcessingHelper calls this once the reason dialog has returned a reason.
        fun cancelWithReason(reason: CancelReason) = cancelOrder(reason)

        /** Polls the order again after a failed poll. */
        fun retry() {
            // Does nothing before an order id is saved; otherwise it restarts polling, which first
            // cancels any running poll.
            this@OrderProcessingViewModel.orderId?.let { startFindingOrder(it, FadeOptions(FADE_MILLIS)) }
        }
    }

    /**
     * The getters read the live fields, so holding this object takes no snapshot of values.
     */
    val events = Events()

    /**
     * Not saved: after process death startOrder returns at once, while retry and cancel still work
     * through the saved id.
     */
    private var order: OrderParameter? = null
    /**
     * At most one poll runs at a time, because startFindingOrder and cancelOrder cancel this job
     * before going on.
     */
    private var polling: Job? = null

    /**
     * Reads and writes go straight to SavedStateHandle, so the id comes back with the view model
     * after process death.
     */
    private var orderId: String?
        get() = state.get(KEY_ORDER_ID)
        set(value) = state.set(KEY_ORDER_ID, value)

    fun setup(order: OrderParameter?, checkPayment: Boolean, requestId: String?, isBooking: Boolean) {
        this.order = order
    }

    /**
     * False only before the first state is set. That state is not saved, so this is false again
     * after process death.
     */
    fun isStarted(): Boolean = stateLiveData.value != null

    fun startCancelCountDown() {
        stateLiveData.value = State.CANCEL_COUNT_DOWN
    }

    /** A tap on the countdown cancels the order before it is sent. */
    fun onCountdownClicked() {
        // The tap counts only during the countdown; later taps do nothing.
        if (stateLiveData.value == State.CANCEL_COUNT_DOWN) {
            cancelledEvent.value = Unit
        }
    }

    /** Sends the order parameter (the countdown ran out), then waits for its car. */
    fun startOrder() {
        // Without an order from setup, nothing happens and the state stays as it was.
        val parameter = order ?: return
        // Set before the request, so the wait shows while the order is still being placed.
        stateLiveData.value = State.ORDER_PROCESSING
        viewModelScope.launch {
            // On success the server's id starts the poll; any failure goes to fail.
            runCatching { orderApi.placeOrder(parameter.toRequest()).orderId }
                .onSuccess { startFindingOrder(it, FadeOptions(FADE_MILLIS)) }
                .onFailure { fail(it) }
        }
    }

    fun startFindingOrder(orderId: String, fade: FadeOptions) {
        // The id is saved first, so retry, cancel and back can find the order even if the first
        // poll fails.
        this.orderId = orderId
        stateLiveData.value = State.ORDER_PROCESSING
        // Stops a running poll, so two loops never run for one wait.
        polling?.cancel()
        polling = viewModelScope.launch {
            while (true) {
                val answer = try {
                    api.fetchOrder(orderId)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown, so cancelling the job ends the loop instead of
                    // reporting a failure.
                    throw e
                } catch (e: Exception) {
                    // Any other error ends this poll in FAILED; retry starts a new one.
                    fail(e)
                    return@launch
                }
                // Any status other than the three below, SUCCEEDED among them, ends the wait as
                // completed.
                when (answer.status) {
                    // The order is still searching, so the loop waits POLL_MILLIS (3 s) and asks
                    // again. For example, a car first reported on the third answer is seen about 6
                    // s after the first fetch, plus request time.
                    STATUS_FINDING -> delay(POLL_MILLIS)
                    STATUS_FAILED -> {
                        stateLiveData.value = State.FAILED
                        dispatchFailedEvent.value = Unit
                        return@launch
                    }
                    STATUS_CANCELED -> {
                        stateLiveData.value = State.CANCELLED
                        cancelledEvent.value = Unit
                        return@launch
                    }
                    else -> {
                        // A car is sent: "car found" shows for the fade, then the order's result.
                        stateLiveData.value = State.COMPLETED
                        // delay can be cancelled, so a cancel during the fade drops the completion
                        // event.
                        delay(fade.durationMillis)
                        orderCompletedEvent.value = orderId
                        return@launch
                    }
                }
            }
        }
    }

    /** Back while the countdown runs cancels it; while waiting, the reason for the cancel is asked first. */
    fun onBackPressed() {
        when (stateLiveData.value) {
            // Before anything starts, during the countdown or after a failure, back just closes
            // the wait.
            State.CANCEL_COUNT_DOWN, State.FAILED, null -> cancelledEvent.value = Unit
            // With no id yet, while placing is still in flight, back does nothing. In COMPLETED or
            // CANCELLED it is also ignored.
            State.ORDER_PROCESSING -> orderId?.let { cancelReasonEvent.value = it }
            else -> Unit
        }
    }

    /**
     * Cancels the order on the server with the reason (a failed order is only left). A fee the server
     * charged is told first (cancellationFeeCharged); the wait closes after it.
     */
    fun cancelOrder(reason: CancelReason? = null) {
        val id = orderId
        // With no id, or after a failure, there is nothing to cancel on the server, so the wait
        // just closes.
        if (id == null || stateLiveData.value == State.FAILED) {
            cancelledEvent.value = Unit
            return
        }
        // The poll stops first, so it cannot report a status while the cancel is in flight.
        polling?.cancel()
        viewModelScope.launch {
            // The reason is sent as its enum name, or null when none was given.
            runCatching { api.cancelOrder(id, mapOf("reason" to reason?.name)) }
                .onSuccess { answer ->
                    stateLiveData.value = State.CANCELLED
                    // A fee above zero is shown, and closing waits for onCancellationFeeShown; a
                    // zero fee closes at once.
                    if (answer.cancelFee > 0) {
                        // The detail holds the immediate key, the arrival time as HH:mm (empty
                        // when missing or unparsable) and the free minutes.
                        cancellationFeeEvent.value = CancellationFeeDetail(ActionKeyName.IMMEDIATE,
                            arrivalTime(answer.arrivalDateTime), answer.freeCancellableMinutes)
                    } else {
                        cancelledEvent.value = Unit
                    }
                }
                .onFailure { fail(it) }
        }
    }

    /** The fee told, the wait closes. */
    fun onCancellationFeeShown() {
        // After a charged cancel, cancelOrder leaves closing the wait to this call.
        cancelledEvent.value = Unit
    }

    /**
     * Places the same parameter again; it does nothing if the parameter was lost.
     */
    fun reorder() = startOrder()

    /**
     * All three change actions send the rider back to the input screen in the same way.
     */
    fun changeCompany() {
        returnInputScreenEvent.value = Unit
    }

    fun changeOrderConditions() {
        returnInputScreenEvent.value = Unit
    }

    fun changeRecommendCompany() {
        returnInputScreenEvent.value = Unit
    }

    /**
     * Every failure ends in FAILED; after that, back and cancelOrder only close the wait.
     */
    private fun fail(e: Throwable) {
        stateLiveData.value = State.FAILED
        orderFailedEvent.value = when {
            // A 404 from either call is reported as OrderNotFoundException.
            e is HttpException && e.code() == 404 -> OrderNotFoundException()
            // Other HTTP errors use the parsed error body when there is one, and otherwise the
            // HTTP status message. For example, an unreadable error body on a 500 gives
            // ApiException(e.message(), null).
            e is HttpException -> ErrorResponse.fromThrowable(e).let { ApiException(it?.message ?: e.message(), it?.errorCode) }
            else -> e
        }
    }

    /**
     * The place names are empty strings and the last two fields are null; the company is converted
     * with toLong.
     */
    private fun OrderParameter.toRequest() = OrderRequest(
        PlaceRequest(route.pickup.latitude, route.pickup.longitude, ""),
        route.destination?.let { PlaceRequest(it.latitude, it.longitude, "") },
        condition.company.toLong(), condition.carType, condition.payment, null, null
    )

    /** "HH:mm" of the server's time (yyyy-MM-dd'T'HH:mm:ssZ), the time the rider is to be at the pickup. */
    private fun arrivalTime(text: String?): String = text?.let {
        // The text is parsed in Locale.US, where Z accepts offsets such as +0900, then formatted
        // in the device's time zone. For example, 14:05:00+0900 shows as 14:05 on a device in that
        // zone, and any parse failure gives an empty string.
        runCatching { SimpleDateFormat("HH:mm", Locale.JAPAN).format(SimpleDateFormat(SERVER_TIME, Locale.US).parse(it)!!) }.getOrNull()
    }.orEmpty()

    companion object {
        // 3 s between answers while the status is FINDING.
        const val POLL_MILLIS = 3000L
        private const val FADE_MILLIS = 300L
        // The SavedStateHandle key behind orderId.
        private const val KEY_ORDER_ID = "key_order_id"
        private const val SERVER_TIME = "yyyy-MM-dd'T'HH:mm:ssZ"
        // These must match the server's status strings exactly.
        private const val STATUS_FINDING = "FINDING"
        private const val STATUS_FAILED = "DISPATCH_FAILED"
        private const val STATUS_CANCELED = "CANCELED"
    }
}
