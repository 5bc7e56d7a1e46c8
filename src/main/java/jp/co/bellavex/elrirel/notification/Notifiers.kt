/*
 * PushNotifier builds the tap Intent's extras from the event name and an optional key pair. It
 * posts the notification with an id taken from the event's ordinal and a tag taken from the order
 * id. Each subclass fixes the event and the key for one OrderMessage type. Which notifications
 * replace one another follows from that tag and id.
 */
package jp.co.bellavex.elrirel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import app.notification.order.NotificationEvent
import app.notification.order.OrderMessage
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.splash.SplashActivity

/**
 * Shows a push message on the push channel. A tap starts the splash with the push's own keys
 * (event and orderId or couponId), which the splash routes as it routes a push that the system
 * hands it. An order's notification is tagged with the order id, the tag the order screen
 * removes it by (NotificationCancelService).
 */
open class PushNotifier(
    private val context: Context,
    private val event: NotificationEvent,
    private val key: Pair<String, String>?,
    private val title: String?,
    private val body: String
) {
    fun show() {
        val extras = bundleOf("event" to event.eventName)
        // A null key adds no id extra, so the tap carries the event alone.
        key?.let { (name, value) -> extras.putString(name, value) }
        val intent = Intent(context, SplashActivity::class.java)
            .putExtras(extras)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code hashes the event name and the key value, so different orders get
        // separate PendingIntents. A null key becomes the text null, so all TextNotifier taps
        // share one.
        val tap = PendingIntent.getActivity(context, "${event.eventName}:${key?.second}".hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The channel id string must match the one NotificationChannelCreator registers; a null
        // title falls back to the app name.
        val notification = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id_push))
            .setSmallIcon(R.drawable.ic_icon_driver)
            .setContentTitle(title ?: context.getString(R.string.app_name))
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(tap)
            .build()
        // Only an orderId key becomes a tag; couponId and null keys post untagged.
        val tag = key?.takeIf { it.first == ORDER_ID }?.second
        // A second VEHICLE_ARRIVAL_DELAY for the same order replaces the first. Every coupon
        // shares the null tag and COUPON_ADDED's ordinal, so the latest coupon replaces the
        // earlier one. Reordering NotificationEvent changes the ids.
        NotificationManagerCompat.from(context).notify(tag, event.ordinal, notification)
    }

    companion object {
        /**
         * Used both as the extra's name and as the marker that a key becomes the tag.
         */
        const val ORDER_ID = "orderId"
    }
}

class AlertNotifier(context: Context, message: OrderMessage.VehicleArrivalSoon, body: String) :
    PushNotifier(context, NotificationEvent.VEHICLE_ARRIVAL_SOON, ORDER_ID to message.orderId, null, body)

class DriverNotifier(context: Context, message: OrderMessage.UserIntendedTemplateMessageSent, body: String) :
    PushNotifier(context, NotificationEvent.USER_INTENDED_TEMPLATE_MESSAGE_SENT, ORDER_ID to message.orderId, null, body)

class FareNotifier(context: Context, message: OrderMessage.ReviewRequestForCrew, body: String) :
    PushNotifier(context, NotificationEvent.REVIEW_REQUEST_FOR_CREW, ORDER_ID to message.orderId, null, body)

/**
 * Passes the caller's title; the notifiers without one show the app name.
 */
class LocationNotifier(context: Context, message: OrderMessage.VehicleArrived, title: String, body: String) :
    PushNotifier(context, NotificationEvent.VEHICLE_ARRIVED, ORDER_ID to message.orderId, title, body)

class NoticeNotifier(context: Context, message: OrderMessage.CouponAdded, body: String) :
    PushNotifier(context, NotificationEvent.COUPON_ADDED, "couponId" to message.couponId, null, body)

class PaymentNotifier(context: Context, message: OrderMessage.NetPayFailed, title: String, body: String) :
    PushNotifier(context, NotificationEvent.NET_PAY_FAILED, ORDER_ID to message.orderId, title, body)

class RideNotifier(context: Context, message: OrderMessage.VehicleArrivalDelay, body: String) :
    PushNotifier(context, NotificationEvent.VEHICLE_ARRIVAL_DELAY, ORDER_ID to message.orderId, null, body)

class RouteNotifier(context: Context, message: OrderMessage.VehicleChange, title: String, body: String) :
    PushNotifier(context, NotificationEvent.VEHICLE_CHANGE, ORDER_ID to message.orderId, title, body)

class StatusNotifier(context: Context, message: OrderMessage.OrderCanceledByCrew, body: String) :
    PushNotifier(context, NotificationEvent.ORDER_CANCELED_BY_CREW, ORDER_ID to message.orderId, null, body)

/** A message without an order or coupon (a flat fare voided): its tap opens the app. */
class TextNotifier(context: Context, body: String) :
    PushNotifier(context, NotificationEvent.PRE_FIXED_FARE_VOIDED_SETTLEMENT, null, null, body)
