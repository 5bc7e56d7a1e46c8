/*
 * Mutable, serializable row whose viewType marks it as an order, a section or an empty entry, and
 * whose section names its group. key, viewType and section are required. The order details, the
 * net-pay flags and the four timestamps are optional. equals, hashCode and toString cover every
 * property except sectionPosition.
 */
package app.order.history

import app.model.CarId
import h.a.a.a.c.c.booking.BookingPriority
import h.a.a.a.c.c.booking.DispatchStatus
import h.a.a.a.c.c.booking.ResultStatus
import org.threeten.bp.OffsetDateTime
import java.io.Serializable

class OrderHistoryEntity : Serializable {
    /**
     * key, viewType and section are read directly by equals, hashCode and toString, so each must
     * be assigned first, or those calls throw UninitializedPropertyAccessException.
     */
    lateinit var key: String
    lateinit var viewType: ViewType
    lateinit var section: SectionType
    /**
     * The nullable fields compare with !=, so two nulls count as equal.
     */
    var sectionCount: Int? = null
    var orderId: CarId? = null
    var orderDatabaseId: String? = null
    var pickupAddress: String? = null
    var orderStatus: DispatchStatus? = null
    var orderType: BookingPriority? = null
    var cursor: String? = null
    var isNetPay: Boolean? = null
    var isElriRelWallet: Boolean? = null
    var netPayStatus: ResultStatus? = null
    var arrivalDateTime: OffsetDateTime? = null
    var bookingDateTime: OffsetDateTime? = null
    var orderedDateTime: OffsetDateTime? = null
    var gatheredDateTime: OffsetDateTime? = null
    /**
     * This is the one property that equals, hashCode and toString leave out: two entities that
     * differ only here are equal and hash alike.
     */
    var sectionPosition: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderHistoryEntity) return false

        if (key != other.key) return false
        if (viewType != other.viewType) return false
        if (section != other.section) return false
        if (sectionCount != other.sectionCount) return false
        if (orderId != other.orderId) return false
        if (orderDatabaseId != other.orderDatabaseId) return false
        if (pickupAddress != other.pickupAddress) return false
        if (orderStatus != other.orderStatus) return false
        if (orderType != other.orderType) return false
        if (cursor != other.cursor) return false
        if (isNetPay != other.isNetPay) return false
        if (isElriRelWallet != other.isElriRelWallet) return false
        if (netPayStatus != other.netPayStatus) return false
        if (arrivalDateTime != other.arrivalDateTime) return false
        if (bookingDateTime != other.bookingDateTime) return false
        if (orderedDateTime != other.orderedDateTime) return false
        if (gatheredDateTime != other.gatheredDateTime) return false

        return true
    }

    /**
     * Uses result = 31 * result + hash, in the same order equals checks. A null field adds 0 but
     * still multiplies the running total by 31, so its position still shapes the result.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + viewType.hashCode()
        result = 31 * result + section.hashCode()
        result = 31 * result + (sectionCount?.hashCode() ?: 0)
        result = 31 * result + (orderId?.hashCode() ?: 0)
        result = 31 * result + (orderDatabaseId?.hashCode() ?: 0)
        result = 31 * result + (pickupAddress?.hashCode() ?: 0)
        result = 31 * result + (orderStatus?.hashCode() ?: 0)
        result = 31 * result + (orderType?.hashCode() ?: 0)
        result = 31 * result + (cursor?.hashCode() ?: 0)
        result = 31 * result + (isNetPay?.hashCode() ?: 0)
        result = 31 * result + (isElriRelWallet?.hashCode() ?: 0)
        result = 31 * result + (netPayStatus?.hashCode() ?: 0)
        result = 31 * result + (arrivalDateTime?.hashCode() ?: 0)
        result = 31 * result + (bookingDateTime?.hashCode() ?: 0)
        result = 31 * result + (orderedDateTime?.hashCode() ?: 0)
        result = 31 * result + (gatheredDateTime?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists each field equals compares, so sectionPosition never appears in the text.
     */
    override fun toString(): String {
        return "OrderHistoryEntity(key=$key, viewType=$viewType, section=$section, sectionCount=$sectionCount, orderId=$orderId, orderDatabaseId=$orderDatabaseId, pickupAddress=$pickupAddress, orderStatus=$orderStatus, orderType=$orderType, cursor=$cursor, isNetPay=$isNetPay, isElriRelWallet=$isElriRelWallet, netPayStatus=$netPayStatus, arrivalDateTime=$arrivalDateTime, bookingDateTime=$bookingDateTime, orderedDateTime=$orderedDateTime, gatheredDateTime=$gatheredDateTime)"
    }
}
