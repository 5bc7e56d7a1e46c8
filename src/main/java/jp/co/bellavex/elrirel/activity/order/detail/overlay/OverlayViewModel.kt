package jp.co.bellavex.elrirel.activity.order.detail.overlay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.x
import app.booking.model.BookingMode
import h.a.a.a.a.text.Visibility
import common.lifecycle.event.SingleLiveEvent
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import org.threeten.bp.j_2

class OverlayViewModel : ViewModel() {
    private lateinit var orderDetailArgument: OrderDetailArgument

    private lateinit var visibility: x<Visibility>
    private lateinit var bookingDateTime: x<j_2>
    private lateinit var loadingVisibility: x<Visibility>
    private lateinit var boardType: x<BookingMode>
    private lateinit var refreshEvent: SingleLiveEvent<Unit>
    private lateinit var reloadEvent: x<Unit>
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
        this.boardType.p(boardType)
    }

    fun setBookingDateTime(dateTime: j_2?) {
        bookingDateTime.p(dateTime)
    }

    fun setVisibility(visibility: Visibility) {
        this.visibility.p(visibility)
    }

    /**
     * The argument's booking date time becomes the displayed value and replaces any date set
     * earlier.
     */
    fun setOrderDetailArgument(orderDetailArgument: OrderDetailArgument) {
        this.orderDetailArgument = orderDetailArgument
        // A later setBookingDateTime overrides this value, including with null.
        bookingDateTime.p(orderDetailArgument.bookingDateTime)
    }

    fun hideLoading() {
        loadingVisibility.p(Visibility.GONE)
    }

    fun showLoading() {
        loadingVisibility.p(Visibility.VISIBLE)
    }

    fun requestRefresh() {
        // A single-fire event, so a pending refresh is delivered once rather than replayed to
        // every new observer.
        refreshEvent.p(Unit)
    }

    fun requestReload() {
        reloadEvent.p(Unit)
    }
}
