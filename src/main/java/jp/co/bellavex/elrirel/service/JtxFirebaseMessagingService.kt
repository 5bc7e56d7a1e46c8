/*
 * Receives Firebase Cloud Messaging pushes and new registration tokens. TwilioPushHandler gets the
 * first chance at each push. A push that TwilioMessageChecker still recognises is then dropped.
 * Any other push is parsed from its data payload into an OrderMessage subtype, which
 * dispatchMessage sends to the matching notifier for display. Two subtypes also post an EventBus
 * event. New tokens go to a TokenRegistrar that is resolved through Koin on first use.
 */
package jp.co.bellavex.elrirel.service

import app.core.common.shared.data.remote.token.TokenRegistrar
import app.notification.order.OrderMessage as RemoteMessageParser
import app.notification.order.OrderMessage.VehicleArrivalSoon as AlertMessage
import app.notification.order.OrderMessage.UserIntendedTemplateMessageSent as DriverMessage
import app.notification.order.OrderMessage.ReviewRequestForCrew as FareMessage
import app.notification.order.OrderMessage.VehicleArrived as LocationMessage
import app.notification.order.OrderMessage.CouponAdded as NoticeMessage
import app.notification.order.OrderMessage.NetPayFailed as PaymentMessage
import app.notification.order.OrderMessage.VehicleArrivalDelay as RideMessage
import app.notification.order.OrderMessage.VehicleChange as RouteMessage
import app.notification.order.OrderMessage.OrderCanceledByCrew as StatusMessage
import app.notification.order.OrderMessage.PreFixedFareVoided as TextMessage
import androidx.core.os.bundleOf
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.co.bellavex.elrirel.event.ChannelEvent
import jp.co.bellavex.elrirel.event.MessageDeletedEvent
import jp.co.bellavex.elrirel.notification.AlertNotifier
import jp.co.bellavex.elrirel.notification.DriverNotifier
import jp.co.bellavex.elrirel.notification.FareNotifier
import jp.co.bellavex.elrirel.notification.LocationNotifier
import jp.co.bellavex.elrirel.notification.NoticeNotifier
import jp.co.bellavex.elrirel.notification.PaymentNotifier
import jp.co.bellavex.elrirel.notification.RideNotifier
import jp.co.bellavex.elrirel.notification.RouteNotifier
import jp.co.bellavex.elrirel.notification.StatusNotifier
import jp.co.bellavex.elrirel.notification.TextNotifier
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.get
import timber.log.Timber

class JtxFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Resolved from Koin only when first read, which happens in onNewToken. SYNCHRONIZED ensures
     * that concurrent first reads resolve it once.
     */
    private val tokenRegistrarLazy: TokenRegistrar by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    private fun dispatchMessage(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // The String-to-String data map becomes a list of pairs and is spread into a Bundle. For
        // example, {"a" to "1"} yields a Bundle holding the string extra a=1. fromBundle may
        // return null, which is handled below.
        val message = RemoteMessageParser.fromBundle(bundleOf(*data.toList().toTypedArray()))
        val title = remoteMessage.notification?.title
        val body = remoteMessage.notification?.body
        Timber.d("onEventMessageReceived:" + message)
        Timber.d("onEventMessageReceived:title=" + title)
        Timber.d("onEventMessageReceived:body=" + body)
        // Every branch needs the notification body. The payment, location and route branches also
        // need the title. If a required field is null, the message is dropped without a log entry
        // beyond the debug lines above.
        when (message) {
            is DriverMessage -> if(body != null){ handleDriverMessage(message, body) }
            is RideMessage -> if(body != null) { handleRideMessage(message, body) }
            is FareMessage -> if(body != null){ handleFareMessage(message, body) }
            is AlertMessage -> if(body != null){ handleAlertMessage(message, body) }
            is StatusMessage -> if(body != null){ handleStatusMessage(message, body) }
            is PaymentMessage -> if(title == null || body == null) { /* do nothing*/ }else { handlePaymentMessage( message, title, body) }
            is LocationMessage -> if(title == null || body == null){ /* do nothing*/ }else{ handleLocationMessage(message, title, body) }
            is RouteMessage -> if(title == null || body == null ){ /* do nothing*/ }else { handleRouteMessage(message, title, body) }
            is NoticeMessage -> if(body != null) {handleNoticeMessage(message, body) }
            is TextMessage -> if(body != null){ handleTextMessage(body)}
            // A null result means the payload did not parse into a known subtype, so nothing is
            // shown.
            null -> Unit
        }
    }

    private fun handleAlertMessage(message: AlertMessage, body: String) {
        AlertNotifier(applicationContext, message, body).show()
    }

    private fun handleTextMessage(body: String) {
        TextNotifier(applicationContext, body).show()
    }

    private fun handleLocationMessage(
        message: LocationMessage,
        title: String,
        body: String
    ) {
        LocationNotifier(applicationContext, message, title, body).show()
    }

    private fun handleRouteMessage(
        message: RouteMessage,
        title: String,
        body: String
    ) {
        RouteNotifier(applicationContext, message, title, body).show()
    }

    private fun handleRideMessage(message: RideMessage, body: String) {
        RideNotifier(applicationContext, message, body).show()
        val channelId = message.channelId()
        // After the notification is shown, a MessageDeletedEvent carrying this message's channelId
        // is posted. Plain post, unlike postSticky, reaches only subscribers that are registered
        // at that moment.
        EventBus.getDefault().post(MessageDeletedEvent(channelId))
    }

    /**
     * A new TwilioMessageChecker is built on every call, and it inspects only the data map.
     */
    private fun isTwilioMessage(remoteMessage: RemoteMessage) =
            TwilioMessageChecker(applicationContext).check(remoteMessage.data)

    private fun handleDriverMessage(message: DriverMessage, body: String) {
        DriverNotifier(applicationContext, message, body).show()
        val channelId = message.channelId()
        // Subscribers registered at this moment receive a ChannelEvent for the channelId of the
        // message that was just notified.
        EventBus.getDefault().post(ChannelEvent(channelId))
    }

    private fun handleFareMessage(message: FareMessage, body: String) {
        FareNotifier(applicationContext, message, body).show()
    }

    private fun handleStatusMessage(message: StatusMessage, body: String) {
        StatusNotifier(applicationContext, message, body).show()
    }

    private fun handlePaymentMessage(message: PaymentMessage, title: String, body: String) {
        PaymentNotifier(applicationContext, message, title, body).show()
    }

    private fun handleNoticeMessage(message: NoticeMessage, body: String) {
        NoticeNotifier(applicationContext, message, body).show()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived")
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data
        Timber.d("data:%s", data)

        // canHandle is tested before the checker. As a result, a push that both accept goes to the
        // handler instead of falling into the discard branch.
        when {
            TwilioPushHandler.canHandle(remoteMessage) -> {
                TwilioPushHandler.handle(this, remoteMessage)
            }
            isTwilioMessage(remoteMessage) -> {
                //TwilioのPushだが、Handler側でハンドリングしないものは全て捨てる
                Timber.i("it is a Twilio Message")
            }
            else -> {
                dispatchMessage(remoteMessage)
            }
        }
    }

    override fun onNewToken(token: String) {
        Timber.d("onNewToken:$token")
        super.onNewToken(token)
        val registrar = getTokenRegistrar()
        // The registrar's client performs the registration. No failure is caught here.
        registrar.client().register(token)
    }

    private fun getTokenRegistrar() = tokenRegistrarLazy
}
