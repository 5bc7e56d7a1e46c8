package jp.co.bellavex.elrirel.activity.order.detail.overlay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.booking.model.BookingMode
import h.a.a.a.a.text.Visibility
import lib.lifecycle.livedata.SingleLiveEvent
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import org.threeten.bp.OffsetDateTime

class OverlayViewModel : ViewModel() {
    private lateinit var orderDetailArgument: OrderDetailArgument

    private val visibility = MutableLiveData<Visibility>()
    private lateinit var bookingDateTime: MutableLiveData<OffsetDateTime>
    private lateinit var loadingVisibility: MutableLiveData<Visibility>
    private lateinit var boardType: MutableLiveData<BookingMode>
    private lateinit var refreshEvent: SingleLiveEvent<Unit>
    private lateinit var reloadEvent: MutableLiveData<Unit>
    private lateinit var uiStateLazy: kotlin.Lazy<OverlayUiState>

    /**
     * Reads the lazy on first access, so uiStateLazy must be assigned before this getter is used.
     */
    val uiState: OverlayUiState get() = uiStateLazy.value

    /**
     * Only this class can replace the instance, but it must be set before any caller reads it.
     */
    lateinit var emptyState: OverlayEmptyState
        private set

    fun setBoardType(boardType: BookingMode) {
        this.boardType.value = boardType
    }

    fun setBookingDateTime(dateTime: OffsetDateTime?) {
        bookingDateTime.value = dateTime
    }

    fun setVisibility(visibility: Visibility) {
        this.visibility.value = visibility
    }

    /**
     * The argument's booking date time becomes the displayed value and replaces any date set
     * earlier.
     */
    fun setOrderDetailArgument(orderDetailArgument: OrderDetailArgument) {
        this.orderDetailArgument = orderDetailArgument
        // A later setBookingDateTime overrides this value, including with null.
        bookingDateTime.value = orderDetailArgument.bookingDateTime
    }

    fun hideLoading() {
        loadingVisibility.value = Visibility.GONE
    }

    fun showLoading() {
        loadingVisibility.value = Visibility.VISIBLE
    }

    fun requestRefresh() {
        // A single-fire event, so a pending refresh is delivered once rather than replayed to
        // every new observer.
        refreshEvent.value = Unit
    }

    fun requestReload() {
        reloadEvent.value = Unit
    }
}
