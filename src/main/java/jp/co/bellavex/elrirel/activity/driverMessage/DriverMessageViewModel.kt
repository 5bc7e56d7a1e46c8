/*
 * Drives the driver-message screen: it fetches the order's messages into driverItems, sends a
 * chosen message, and switches every display LiveData between an idle look and a sent look through
 * applyState. initialize must run first, since it sets the lateinit orderId, applies the idle look
 * or restores the saved send time, and then calls refresh. The time of a send is kept in sentTime,
 * written into the Bundle by saveState and read back on restore to pick the look again. All Rx
 * work runs on the io scheduler, lands on the main thread and joins one lazily created
 * CompositeDisposable that onCleared disposes.
 */
package jp.co.bellavex.elrirel.activity.drivermessage

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.core.shared.common.driver.DriverItem
import app.base.core.shared.common.driver.DriverMessageApi
import app.client.mobile.core.domain.date.formatShortDateTime
import app.image.ResourceProvider
import app.base.core.shared.common.settings.Checkable
import h.a.a.a.a.text.Visibility
import app.model.CarId
import java.util.concurrent.TimeUnit
import jp.co.bellavex.elrirel.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import lib.lifecycle.livedata.SingleLiveEvent
import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime

class DriverMessageViewModel(
    private val settings: Checkable,
    private val resources: ResourceProvider,
    private val api: DriverMessageApi
) : ViewModel() {
    /**
     * Time of the last send; it is set when the sent look is applied and is overwritten on
     * restore, so it stays null until one of these happens and saveState may store null.
     */
    private var sentTime: OffsetDateTime? = null

    /**
     * The two looks applyState can draw; only the sent look carries a time.
     */
    private sealed class SendState {
        class SentState(val sentDateTime: OffsetDateTime) : SendState()
        object IdleState : SendState()
    }

    /**
     * Result posted on orderEvents after send: OrderEvent carries the order id on success, and
     * ErrorEvent carries the error raised by the api call.
     */
    sealed class OrderResult {
        class OrderEvent(orderId: CarId) : OrderResult() {
            var orderId: CarId? = orderId
                private set
        }

        class ErrorEvent(error: Throwable) : OrderResult() {
            var error: Throwable? = error
                private set
        }
    }

    /**
     * Created on first use through getDisposables, so onCleared creates an empty one and disposes
     * it if no request ever ran.
     */
    private val disposables = lazy { CompositeDisposable() }

    private val loading = MutableLiveData<Boolean>()
    private val iconRes = MutableLiveData<Int>()
    private val messageText = MutableLiveData<String>()
    private val detailText = MutableLiveData<String>()
    private val descriptionVisibility = MutableLiveData<Visibility>()
    private val sentDateText = MutableLiveData<String>()
    private val inputEnabled = MutableLiveData<Boolean>()
    private val successVisibility = MutableLiveData<Visibility>()
    private val sendButtonVisibility = MutableLiveData<Visibility>()
    private val infoVisibility = MutableLiveData<Visibility>()
    private val driverItems = MutableLiveData<List<DriverItem>>()

    /**
     * These events are plain MutableLiveData except sendEvent, so a newly attached observer
     * receives their last value again.
     */
    private val retryEvent = MutableLiveData<Unit>()
    private val sendEvent = SingleLiveEvent<Unit>()
    private val closeEvent = MutableLiveData<Unit>()
    private val finishEvent = MutableLiveData<Unit>()
    private val orderEvents = MutableLiveData<OrderResult>()

    /**
     * Seconds added to sentTime when judging on restore whether the sent look has expired; it is
     * also the number formatted into the sent detail text. Nothing in this class assigns it, so it
     * stays 0.
     */
    private var sentAtOffset: Long = 0

    /**
     * Set only by initialize; refresh and send read it, so they fail if called before initialize.
     */
    private lateinit var orderId: CarId
    /**
     * Message chosen through setPendingMessageId; send does nothing while this is null.
     */
    private var orderMessageId: CarId? = null

    fun getLoading(): LiveData<Boolean> = loading
    fun getIconRes(): LiveData<Int> = iconRes
    fun getMessageText(): LiveData<String> = messageText
    fun getRetryEvent(): LiveData<Unit> = retryEvent
    fun getDetailText(): LiveData<String> = detailText
    fun getSuccessVisibility(): LiveData<Visibility> = successVisibility
    fun getDriverItems(): LiveData<List<DriverItem>> = driverItems
    fun getInfoVisibility(): LiveData<Visibility> = infoVisibility
    fun getOrderEvents(): LiveData<OrderResult> = orderEvents

    fun getMessageId(): CarId? {
        return orderMessageId
    }

    fun getInputEnabled(): LiveData<Boolean> = inputEnabled

    fun getRetryVisibility(): LiveData<Visibility> = sendButtonVisibility

    fun getSendEvent(): LiveData<Unit> = sendEvent

    fun getSentDateText(): LiveData<String> = sentDateText

    fun getDescriptionVisibility(): LiveData<Visibility> = descriptionVisibility

    fun getCloseEvent(): LiveData<Unit> = closeEvent

    fun getFinishEvent(): LiveData<Unit> = finishEvent

    /**
     * The sent look is kept only while now is not past sentTime plus sentAtOffset seconds; with
     * the offset at 0, a restore even a moment after sending applies the idle look.
     */
    private fun restoreFromBundle(savedState: Bundle) {
        sentTime = savedState.getSerializable(KEY_SENT_TIME) as OffsetDateTime?
        sentTime?.also {
            if (OffsetDateTime.now().isAfter(it.plusSeconds(sentAtOffset))) {
                applyState(SendState.IdleState)
            } else {
                applyState(SendState.SentState(it))
                val delaySeconds = Duration.between(
                    it, OffsetDateTime.now()
                ).seconds
                scheduleAutoReset(delaySeconds)
            }
        }
    }

    /**
     * Fires once after the given number of seconds and applies the idle look on the main thread;
     * the subscription is held in the shared disposables, so it stops when the view model is
     * cleared.
     */
    private fun scheduleAutoReset(seconds: Long) {
        val disposable = Observable.timer(seconds, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { applyState(SendState.IdleState) }
        disposable.addTo(getDisposables())
    }

    /**
     * Sets every display LiveData together so fields from the two looks never mix; the sent branch
     * also records sentTime, which is how saveState later sees a send.
     */
    private fun applyState(state: SendState) {
        when (state) {
            is SendState.IdleState -> {
                iconRes.value = R.drawable.ic_icon_driver
                messageText.value = resources.getStringResource(R.string.driver_message_description)
                descriptionVisibility.value = Visibility.GONE
                sentDateText.value = null
                successVisibility.value = Visibility.GONE
                detailText.value = null
                inputEnabled.value = true
                infoVisibility.value = Visibility.VISIBLE
            }
            is SendState.SentState -> {
                iconRes.value = R.drawable.ic_send
                messageText.value = resources.getStringResource(R.string.driver_message_success_messaage)
                descriptionVisibility.value = Visibility.VISIBLE
                sentDateText.value = resources.formatString(
                    R.string.driver_message_sent_datetime,
                    state.sentDateTime.formatShortDateTime()
                )
                successVisibility.value = Visibility.VISIBLE
                detailText.value = resources.formatString(
                    R.string.driver_message_success_messaage_detail, sentAtOffset
                )
                inputEnabled.value = false
                infoVisibility.value = Visibility.GONE
                sentTime = state.sentDateTime
            }
        }
    }

    /**
     * Loads the order's messages from the server. The host activity shows its loading dialog on
     * closeEvent and hides it on retryEvent; loading true brings up its retry page.
     */
    fun refresh() {
        closeEvent.value = Unit
        // A null message list becomes an empty list, and each message becomes a DriverItem whose
        // id is its messageId wrapped in CarId.
        api.fetchMessages(orderId.value)
            .map { response -> response.messages.orEmpty().map { DriverItem(CarId(it.messageId), it.text) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { retryEvent.value = Unit }
            .subscribe({ items ->
                loading.value = false
                driverItems.value = items
            }, { loading.value = true })
            .addTo(getDisposables())
    }

    /**
     * orderId must be set before applyState and refresh read it; refresh runs on both the fresh
     * path and the restore path.
     */
    fun initialize(orderId: CarId, savedState: Bundle?) {
        this.orderId = orderId
        if (savedState == null) {
            applyState(SendState.IdleState)
        } else {
            restoreFromBundle(savedState)
        }
        refresh()
    }

    fun setPendingMessageId(messageId: CarId) {
        this.orderMessageId = messageId
    }

    /**
     * Only signals the host through sendEvent; the request itself is made by send.
     */
    fun sendMessage() {
        sendEvent.value = Unit
    }

    /**
     * Pairs with restoreFromBundle through KEY_SENT_TIME.
     */
    fun saveState(bundle: Bundle) {
        bundle.putSerializable(KEY_SENT_TIME, sentTime)
    }

    fun requestFinish() {
        finishEvent.value = Unit
    }

    @SuppressLint("CheckResult")
    fun send() {
        if (orderMessageId == null) {
            return
        }
        // Reading orderId fails if initialize() has not been called
        val orderId = orderId
        api.send(orderId.value, orderMessageId!!.value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On success, the sent look takes the current time, which also sets sentTime,
                // before OrderEvent is posted.
                applyState(SendState.SentState(OffsetDateTime.now()))
                orderEvents.value = OrderResult.OrderEvent(orderId)
            }, { orderEvents.value = OrderResult.ErrorEvent(it) })
            .addTo(getDisposables())
    }

    private fun getDisposables() = disposables.value

    /**
     * The send button is hidden while the setting is checked and shown otherwise;
     * updateSendVisibility pushes this value into the LiveData that getRetryVisibility exposes.
     */
    private fun computeSendVisibility(): Visibility {
        return if (settings.isChecked()) Visibility.GONE else Visibility.VISIBLE
    }

    fun updateSendVisibility() {
        sendButtonVisibility.value = computeSendVisibility()
    }

    override fun onCleared() {
        super.onCleared()
        getDisposables().dispose()
    }

    companion object {
        private const val KEY_SENT_TIME = "key_sent_time"
    }
}
