package jp.co.app.brooklyn.data.model.order

import org.threeten.bp.ZonedDateTime

/**
 * One row of the ride history list: an order (orderId set), a section header (sectionTitle set)
 * or the placeholder of a section without orders (neither set). Every row of a section carries
 * the section's order count as itemCount.
 */
data class OrderHistory(
    val orderId: String? = null,
    val sectionTitle: String? = null,
    val itemCount: Int = 0,
    val pickupAddress: String? = null,
    val kind: OrderKind = OrderKind.Empty,
    val orderTime: ZonedDateTime? = null,
    val bookingTime: ZonedDateTime? = null,
    val isRoundTrip: Boolean = false,
    /** The return leg of a round trip. */
    val returnOrder: OrderHistory? = null
)
