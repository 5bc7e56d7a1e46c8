/*
 * Wraps a CallInvite with a BehaviorSubject of its state, which starts at INCOMING. accept,
 * reject, hangup and cancel each act only from the states they check, and the CallStateListener
 * moves the state on as the voice service reports.
 */
package jp.co.bellavex.elrirel.model.twilio

import android.content.Context
import com.twilio.voice.CallInvite
import com.twilio.voice.VoiceStandIn
import io.reactivex.subjects.BehaviorSubject

/**
 * A driver's call from its push to its end: the invite and the states the voice service reports.
 * JtxApp keeps it, so that a call screen made again goes on with the same call.
 */
class CallInfo(context: Context, val callInvite: CallInvite) {

    /**
     * The application context, so the object that JtxApp keeps holds no activity.
     */
    private val context = context.applicationContext

    val callSid: String
        get() = callInvite.callSid

    val states: BehaviorSubject<CallConnectionState> = BehaviorSubject.createDefault(CallConnectionState.INCOMING)

    val state: CallConnectionState
        get() = states.value!!

    private val listener = CallStateListener(states)

    fun accept() {
        if (state == CallConnectionState.INCOMING) {
            // Emitted before accept, so a state the listener reports during that call is not
            // overwritten by CONNECTING afterwards.
            states.onNext(CallConnectionState.CONNECTING)
            VoiceStandIn.accept(context, callInvite, listener)
        }
    }

    fun reject() {
        if (state == CallConnectionState.INCOMING) {
            VoiceStandIn.reject(context, callInvite)
            states.onNext(CallConnectionState.REJECTED)
        }
    }

    fun hangup() {
        if (state == CallConnectionState.CONNECTING || state == CallConnectionState.CONNECTED) {
            // Sets no state itself; DISCONNECTED arrives only through the listener.
            VoiceStandIn.disconnect(callInvite, listener)
        }
    }

    /** The driver hung up before the call was answered. */
    fun cancel() {
        if (state == CallConnectionState.INCOMING) {
            states.onNext(CallConnectionState.REJECTED)
        }
    }
}
