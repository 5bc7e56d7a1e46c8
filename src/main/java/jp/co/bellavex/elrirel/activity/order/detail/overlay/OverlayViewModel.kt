package jp.co.bellavex.elrirel.activity.order.detail.overlay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.booking.model.BookingMode
import h.a.a.a.a.text.Visibility
import lib.lifecycle.livedata.SingleLiveEvent
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import org.threeten.bp.OffsetDateTime

class OverlayViewModel : ViewModel() {
    private lateinit var orderDetailArgument: OrderDetailArgument

    private val visibility = MutableLiveData(Visibility.VISIBLE)
    private val bookingDateTime = MutableLiveData<OffsetDateTime>()
    private val loadingVisibility = MutableLiveData(Visibility.VISIBLE)
    private val boardType = MutableLiveData<BookingMode>()
    private val refreshEvent = SingleLiveEvent<Unit>()
    private val reloadEvent = MutableLiveData<Unit>()
    // The overlay's views follow these: the booking time panel shows only for a booking, the
    // route button only while the parameters (not the route choice) show, enabled once loaded.
    // The arrival panel's message and visibilities have no source on the order screen.
    private val uiStateLazy: kotlin.Lazy<OverlayUiState> = lazy {
        OverlayUiState().also {
            it.bookingDateTime = bookingDateTime
            it.progressVisibility = loadingVisibility
            it.mapVisibility = visibility
            it.detailVisibility = bookingDateTime.map { time -> if (time == null) Visibility.GONE else Visibility.VISIBLE }
            it.headerVisibility = boardType.map { mode -> if (mode == BookingMode.ROUTE_SELECT) Visibility.GONE else Visibility.VISIBLE }
            it.submitEnabled = loadingVisibility.map { loading -> loading != Visibility.VISIBLE }
            it.footerVisibility = MutableLiveData()
            it.cancelVisibility = MutableLiveData()
            it.errorVisibility = MutableLiveData()
            it.messageText = MutableLiveData()
        }
    }

    /**
     * Reads the lazy on first access.
     */
    val uiState: OverlayUiState get() = uiStateLazy.value

    /**
     * The fit-route button's clicks (requestRefresh) ask the map to fit the route.
     */
    val emptyState: OverlayEmptyState = OverlayEmptyState().also { it.onFitRouteBounds = refreshEvent }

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
