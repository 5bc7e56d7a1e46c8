/*
 * Row view for one order history entry, which may be an order, a section header or an empty
 * marker. setOrderHistory keeps the entry and fills the text views for whichever case it is,
 * choosing the time line by the entry's kind. Round trips use the return order's time when there
 * is one. Each formatter puts a short time into its string resource, or an empty string when the
 * time is null.
 */
package jp.co.bellavex.elrirel.activity.v4.orders_history

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.app.brooklyn.data.model.order.OrderHistory
import jp.co.app.brooklyn.data.model.order.OrderKind
import jp.co.app.brooklyn.domain.util.DateFormatter
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ViewIds
import org.threeten.bp.ZonedDateTime

class OrdersHistoryItemLayout : LinearLayout {
    /**
     * Last bound entry, read back through getOrderHistory.
     */
    private var orderHistory: OrderHistory? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOrderHistory(orderHistory: OrderHistory) {
        this.orderHistory = orderHistory
        // An orderId marks a real order; without one, a null sectionTitle means the empty
        // placeholder row. Each branch needs its own view id in the row's layout.
        when {
            orderHistory.orderId != null -> {
                findViewById<TextView>(ViewIds.ride_datetime).text = getDisplayText(orderHistory)
                findViewById<TextView>(ViewIds.pickup_address).text = resources.getString(R.string.message_ride_from, orderHistory.pickupAddress)
            }
            orderHistory.sectionTitle == null -> findViewById<TextView>(ViewIds.orders_empty).text = resources.getString(R.string.no_item)
            else -> findViewById<TextView>(ViewIds.section_title).text = orderHistory.sectionTitle
        }
    }

    fun getOrderHistory() = orderHistory
    /**
     * 往復で復路がある場合は復路の表示時刻、それ以外は予約時刻 > オーダー時刻
     */
    private fun getRideDateText(orderHistory: OrderHistory) = if (orderHistory.isRoundTrip && orderHistory.returnOrder != null) {
        getDisplayText(orderHistory.returnOrder)
    } else {
        if (orderHistory.bookingTime != null) {
            formatBookingTime(orderHistory.bookingTime)
        } else {
            formatOrderTime(orderHistory.orderTime)
        }
    }

    private fun getDisplayText(orderHistory: OrderHistory): String = when (orderHistory.kind) {
        OrderKind.BookingTime -> formatBookingTime(orderHistory.bookingTime)
        OrderKind.OrderTime -> formatOrderTime(orderHistory.orderTime)
        OrderKind.RoundTrip -> getRideDateText(orderHistory)
        OrderKind.Empty -> ""
    }

    /**
     * A null time still yields the label, filled with an empty value, so the label stays visible
     * with no time.
     */
    private fun formatBookingTime(bookingTime: ZonedDateTime?) = if (bookingTime != null) {
        resources.getString(R.string.booking_date_time, DateFormatter.formatTimeShort(bookingTime))
    } else {
        // 空文字を指定
        resources.getString(R.string.booking_date_time, "")
    }

    private fun formatPaymentTime(createdTime: ZonedDateTime?) = if (createdTime != null) {
        resources.getString(R.string.payment_date_time, DateFormatter.formatTimeShort(createdTime))
    } else {
        // 空文字を指定
        resources.getString(R.string.payment_date_time, "")
    }

    private fun formatOrderTime(orderTime: ZonedDateTime?) = if (orderTime != null) {
        resources.getString(R.string.order_date_time, DateFormatter.formatTimeShort(orderTime))
    } else {
        // 空文字を指定
        resources.getString(R.string.order_date_time, "")
    }
}
