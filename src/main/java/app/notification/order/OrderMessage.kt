/*
 * Turns a notification Bundle into a typed order message. NotificationEvent picks the kind, and
 * fromBundle then reads only the keys that kind needs. It returns null when a needed key is
 * missing or the event is unknown. All four fare-voided reasons collapse into one singleton.
 */
package app.notification.order

import android.os.Bundle
import org.threeten.bp.OffsetDateTime
import java.io.Serializable

/**
 * Sealed, so the when in fromBundle and any caller's when over these subtypes can be checked for
 * exhaustiveness.
 */
sealed class OrderMessage : Serializable {

    class VehicleArrivalDelay(val orderId: String) : OrderMessage() {
        /**
         * The channel is keyed by the order, so every delay notice for one order shares a channel.
         */
        fun channelId() = orderId
    }

    class VehicleArrivalSoon(val orderId: String) : OrderMessage()

    class VehicleChange(val orderId: String) : OrderMessage()

    class VehicleArrived(val orderId: String) : OrderMessage()

    class NetPayFailed(val orderId: String) : OrderMessage()

    class OrderCanceledByCrew(val orderId: String) : OrderMessage()

    class ReviewRequestForCrew(val orderId: String) : OrderMessage()

    /**
     * Only orderId and channelId are readable from outside; message, sentAt and messageId are kept
     * private.
     */
    class UserIntendedTemplateMessageSent(
        val orderId: String,
        private val message: String,
        private val sentAt: OffsetDateTime,
        private val messageId: String
    ) : OrderMessage() {
        fun channelId() = orderId
    }

    class CouponAdded(val couponId: String) : OrderMessage()

    /**
     * The voided reason is not kept, so callers cannot tell settlement, accident, route change or
     * user-late apart.
     */
    object PreFixedFareVoided : OrderMessage()

    companion object {
        /**
         * The when covers every NotificationEvent constant without an else, so adding a constant
         * forces a new branch here. Each `?: return null` exits fromBundle itself, not just the
         * branch.
         */
        fun fromBundle(data: Bundle): OrderMessage? {
            return when (NotificationEvent.fromBundle(data)) {
                NotificationEvent.VEHICLE_ARRIVAL_DELAY -> {
                    VehicleArrivalDelay(
                        orderId = data.getString("orderId") ?: return null
                    )
                }
                NotificationEvent.VEHICLE_ARRIVAL_SOON -> {
                    VehicleArrivalSoon(
                        orderId = data.getString("orderId") ?: return null
                    )
                }
                NotificationEvent.VEHICLE_CHANGE -> {
                    VehicleChange(
                        orderId = data.getString("orderId") ?: return null
                    )
                }
                NotificationEvent.NET_PAY_FAILED -> {
                    NetPayFailed(
                        orderId = data.getString("orderId") ?: return null
                    )
                }
                NotificationEvent.VEHICLE_ARRIVED -> {
                    VehicleArrived(
                        orderId = data.getString("orderId") ?: return null
                    )
                }
                NotificationEvent.ORDER_CANCELED_BY_CREW -> {
                    OrderCanceledByCrew(
                        orderId = data.getString("orderId") ?: return null
                    )
                }
                NotificationEvent.REVIEW_REQUEST_FOR_CREW -> {
                    ReviewRequestForCrew(
                        orderId = data.getString("orderId") ?: return null
                    )
                }
                NotificationEvent.USER_INTENDED_TEMPLATE_MESSAGE_SENT -> {
                    // All fields must be present before the timestamp is parsed
                    val orderId = data.getString("orderId") ?: return null
                    val message = data.getString("message") ?: return null
                    val sentAt = data.getString("sentAt") ?: return null
                    val messageId = data.getString("messageId") ?: return null
                    UserIntendedTemplateMessageSent(
                        orderId = orderId,
                        message = message,
                        sentAt = OffsetDateTime.parse(sentAt),
                        messageId = messageId
                    )
                }
                NotificationEvent.COUPON_ADDED -> {
                    // Reads "couponId", not "orderId", so a bundle carrying only an orderId yields
                    // null here.
                    CouponAdded(
                        couponId = data.getString("couponId") ?: return null
                    )
                }
                NotificationEvent.PRE_FIXED_FARE_VOIDED_SETTLEMENT,
                NotificationEvent.PRE_FIXED_FARE_VOIDED_ACCIDENT,
                NotificationEvent.PRE_FIXED_FARE_VOIDED_ROUTE_CHANGE,
                NotificationEvent.PRE_FIXED_FARE_VOIDED_USER_LATE -> {
                    // Needs no bundle keys, so these events never return null.
                    PreFixedFareVoided
                }
                NotificationEvent.UNKNOWN -> null
            }
        }
    }
}
