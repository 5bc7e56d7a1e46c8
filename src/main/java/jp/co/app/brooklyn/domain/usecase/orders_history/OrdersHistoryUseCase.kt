/*
 * Fetches one page and regroups its orders by status into the three sections. Each page is turned
 * into rows on its own, so a later page again starts with all three headers, and within a section
 * orders keep the server's order.
 */
package jp.co.app.brooklyn.domain.usecase.orders_history

import io.reactivex.Single
import jp.co.app.brooklyn.data.model.order.OrderHistory
import jp.co.app.brooklyn.data.model.order.OrderKind
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The ride history as list rows: for each of the three sections (reserved, dispatching, past, in
 * that order, titled by sectionTitles) a header row, then its orders or one placeholder row.
 */
class OrdersHistoryUseCase(private val api: OrdersHistoryApi) {

    /**
     * Retrofit leaves a null request_id out of the URL.
     */
    fun fetch(sectionTitles: List<String>): Single<List<OrderHistory>> = fetchRows(null, sectionTitles)

    /** The page after the one whose nextRequestId is requestId. */
    fun fetch(requestId: String, sectionTitles: List<String>): Single<List<OrderHistory>> = fetchRows(requestId, sectionTitles)

    private fun fetchRows(requestId: String?, sectionTitles: List<String>): Single<List<OrderHistory>> =
        api.fetchHistory(requestId).map { response ->
            val orders = response.orders.orEmpty()
            // zip stops at the shorter list, so two titles give only the reserved and dispatching
            // sections, and titles beyond three are ignored.
            SECTIONS.zip(sectionTitles).flatMap { (status, title) ->
                val inSection = orders.filter { it.status == status }
                val count = inSection.size
                // One RESERVED order and no DISPATCHING ones give: header(1), order(1), header(0),
                // placeholder(0), then the past section's rows.
                listOf(OrderHistory(sectionTitle = title, itemCount = count)) +
                    inSection.map { toRow(it, count) }.ifEmpty { listOf(OrderHistory(itemCount = 0)) }
            }
        }

    /**
     * count is the section's size; the return leg is converted the same way, recursively, with the
     * same count.
     */
    private fun toRow(item: OrderHistoryResponseItem, count: Int): OrderHistory {
        // Text that does not match TIME makes parse throw, which fails the whole Single.
        val bookingTime = item.bookingTime?.let { ZonedDateTime.parse(it, TIME) }
        val isRoundTrip = item.isRoundTrip == true
        return OrderHistory(
            orderId = item.orderId,
            itemCount = count,
            pickupAddress = item.pickupAddress,
            kind = when {
                // A round trip is RoundTrip even with a booking time; BookingTime is chosen over
                // OrderTime whenever a booking time is present.
                isRoundTrip -> OrderKind.RoundTrip
                bookingTime != null -> OrderKind.BookingTime
                else -> OrderKind.OrderTime
            },
            orderTime = item.orderTime?.let { ZonedDateTime.parse(it, TIME) },
            bookingTime = bookingTime,
            isRoundTrip = isRoundTrip,
            returnOrder = item.returnOrder?.let { toRow(it, count) }
        )
    }

    private companion object {
        /**
         * Also sets the order of sections in the list and pairs with sectionTitles by index.
         */
        val SECTIONS = listOf("RESERVED", "DISPATCHING", "COMPLETED")
        /**
         * Z expects an offset without a colon, such as +0900.
         */
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
    }
}
