/*
 * Wraps a CallInfo. accept, reject and hangup pass straight to it, and every observable is derived
 * from its states stream. A state saved by a recreated screen overrides the live state only when
 * it is an ended one.
 */
package jp.co.bellavex.elrirel.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import jp.co.bellavex.elrirel.model.twilio.CallConnectionState
import jp.co.bellavex.elrirel.model.twilio.CallInfo

/**
 * The call screen's state over the call the app holds ([CallInfo]); [restoredState] is the state
 * a recreated screen saved.
 */
class TwilioCallViewModel(private val callInfo: CallInfo, private val restoredState: CallConnectionState?) {

    enum class CallState {
        CALLING, INCOMING;

        val isCalling: Boolean
            get() = this == CALLING
        val isIncoming: Boolean
            get() = this == INCOMING
    }

    val callState = MutableLiveData<CallState>()

    /** A new screen for a call that was answered, rejected or cancelled before it showed. */
    val isCallHandled: Boolean = restoredState == null && callInfo.state != CallConnectionState.INCOMING

    /**
     * An ended restored state wins, so a screen recreated after the call ended still shows it as
     * ended. Any other restored state gives way to callInfo.state.
     */
    val state: CallConnectionState
        get() = restoredState?.takeIf { it.isEnded } ?: callInfo.state

    fun connect() = callInfo.accept()

    fun reject() = callInfo.reject()

    fun hangup() = callInfo.hangup()

    fun notificationTag(): String = callInfo.callSid

    /**
     * Maps each emitted state: true for CONNECTING as well as CONNECTED, false for every other
     * state.
     */
    fun isConnectedObservable(): Observable<Boolean> =
        callInfo.states.map { it == CallConnectionState.CONNECTING || it == CallConnectionState.CONNECTED }

    fun connectionStateObservable(): Observable<CallConnectionState> = callInfo.states

    /**
     * Emits once for every state other than INCOMING, so a repeated non-incoming state emits
     * again.
     */
    fun stopRingtoneObservable(): Observable<Any> =
        callInfo.states.filter { it != CallConnectionState.INCOMING }.map { Any() }

    /**
     * Emits once for each state whose isEnded is true.
     */
    fun finishObservable(): Observable<Any> = callInfo.states.filter { it.isEnded }.map { Any() }
}
