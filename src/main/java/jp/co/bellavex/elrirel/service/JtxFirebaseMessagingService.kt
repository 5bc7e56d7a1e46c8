package jp.co.bellavex.elrirel.service

import app.core.common.shared.data.remote.token.TokenRegistrar
import app.core.common.shared.domain.push.RemoteMessageParser
import app.core.common.shared.domain.push.RemoteMessageParser.AlertMessage
import app.core.common.shared.domain.push.RemoteMessageParser.DriverMessage
import app.core.common.shared.domain.push.RemoteMessageParser.FareMessage
import app.core.common.shared.domain.push.RemoteMessageParser.LocationMessage
import app.core.common.shared.domain.push.RemoteMessageParser.NoticeMessage
import app.core.common.shared.domain.push.RemoteMessageParser.PaymentMessage
import app.core.common.shared.domain.push.RemoteMessageParser.RideMessage
import app.core.common.shared.domain.push.RemoteMessageParser.RouteMessage
import app.core.common.shared.domain.push.RemoteMessageParser.StatusMessage
import app.core.common.shared.domain.push.RemoteMessageParser.TextMessage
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
     * Resolved from Koin on first use, not at service construction.
     */
    private val tokenRegistrarLazy: TokenRegistrar by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    private fun dispatchMessage(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val message = RemoteMessageParser.parse(data)
        val title = remoteMessage.notification?.title
        val body = remoteMessage.notification?.body
        Timber.d("onEventMessageReceived:" + message)
        Timber.d("onEventMessageReceived:title=" + title)
        Timber.d("onEventMessageReceived:body=" + body)
        // Messages without a body are dropped; Payment, Location and Route also need a title. A
        // message matching none of these types is ignored.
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
        // The notification is shown before the deletion event is posted.
        val channelId = message.channelId()
        EventBus.getDefault().post(MessageDeletedEvent(channelId))
    }

    private fun isTwilioMessage(remoteMessage: RemoteMessage) =
            TwilioMessageChecker(applicationContext).check(remoteMessage.data)

    private fun handleDriverMessage(message: DriverMessage, body: String) {
        DriverNotifier(applicationContext, message, body).show()
        val channelId = message.channelId()
        // The notification is shown first, then a ChannelEvent for the same channel is posted.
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
        // Base handler is called first, before the routing below.
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data
        Timber.d("data:%s", data)

        // Order matters: messages TwilioPushHandler accepts go to it; other messages
        // TwilioMessageChecker recognises are dropped; only the rest reach the app's own parser.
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
        // Every new token is registered immediately, with no dedup against a previously registered
        // token.
        registrar.client().register(token)
    }

    private fun getTokenRegistrar() = tokenRegistrarLazy
}
