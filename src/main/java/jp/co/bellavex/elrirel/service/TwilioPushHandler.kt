/*
 * canHandle accepts only call and cancel message types. handle passes the data to
 * VoiceStandIn.handleMessage and reacts in the listener it receives.
 */
package jp.co.bellavex.elrirel.service

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.twilio.voice.CallException
import com.twilio.voice.CallInvite
import com.twilio.voice.CancelledCallInvite
import com.twilio.voice.MessageListener
import com.twilio.voice.VoiceStandIn
import jp.co.bellavex.elrirel.JtxApp
import jp.co.bellavex.elrirel.helper.ringtone.RingtonePlayer
import jp.co.bellavex.elrirel.notification.CallNotification

/**
 * Takes the driver's call pushes from Twilio's voice service: a call invite and its cancel.
 * The voice service reads the push (VoiceStandIn here, Voice on a phone with Twilio's native
 * library): an invite rings and shows the call notification, whose tap opens the call screen;
 * a cancel stops both and ends the call the app holds.
 */
object TwilioPushHandler {
    const val MESSAGE_TYPE = "twi_message_type"
    private val CALL_TYPES = setOf("twilio.voice.call", "twilio.voice.cancel")

    /**
     * A missing key gives null, which is not in the set, so such pushes are rejected.
     */
    fun canHandle(message: RemoteMessage): Boolean = message.data[MESSAGE_TYPE] in CALL_TYPES

    fun handle(context: Context, message: RemoteMessage) {
        VoiceStandIn.handleMessage(context, message.data, object : MessageListener {
            override fun onCallInvite(callInvite: CallInvite) {
                RingtonePlayer(context).play()
                CallNotification.show(context, callInvite)
            }

            override fun onCancelledCallInvite(cancelledCallInvite: CancelledCallInvite, callException: CallException?) {
                // A new player still stops the invite's ring, since the ringing Ringtone lives in
                // RingtonePlayer's companion.
                RingtonePlayer(context).stop()
                // This uses the same sid as tag and the same ID as show, so only that call's
                // notification is removed. The held CallInfo is cancelled only when its sid
                // matches.
                CallNotification.cancel(context, cancelledCallInvite.callSid, CallNotification.ID)
                (context.applicationContext as JtxApp).callInfo?.takeIf { it.callSid == cancelledCallInvite.callSid }?.cancel()
            }
        })
    }
}
