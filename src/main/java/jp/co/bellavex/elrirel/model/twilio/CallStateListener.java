/*
 * Maps each Call.Listener callback to a CallConnectionState on the given Subject. Failures and
 * disconnects become DISCONNECTED, ringing and reconnecting become CONNECTING, and connected and
 * reconnected become CONNECTED.
 */
package jp.co.bellavex.elrirel.model.twilio;

import com.twilio.voice.Call;
import com.twilio.voice.CallException;

import io.reactivex.subjects.Subject;

/**
 * Hands the states that the voice service reports for a call on to the call's state stream. The
 * call itself is not read, so the voice stand-in, which has no Call object, may pass null.
 */
class CallStateListener implements Call.Listener {

    private final Subject<CallConnectionState> states;

    /**
     * Emits without reading the current state, so the last callback received decides the state.
     */
    CallStateListener(Subject<CallConnectionState> states) {
        this.states = states;
    }

    @Override
    public void onConnectFailure(Call call, CallException callException) {
        states.onNext(CallConnectionState.DISCONNECTED);
    }

    @Override
    public void onRinging(Call call) {
        states.onNext(CallConnectionState.CONNECTING);
    }

    @Override
    public void onConnected(Call call) {
        states.onNext(CallConnectionState.CONNECTED);
    }

    @Override
    public void onReconnecting(Call call, CallException callException) {
        // A reconnect goes back to CONNECTING, so isEnded stays false while the connection is
        // retried.
        states.onNext(CallConnectionState.CONNECTING);
    }

    @Override
    public void onReconnected(Call call) {
        states.onNext(CallConnectionState.CONNECTED);
    }

    @Override
    public void onDisconnected(Call call, CallException callException) {
        states.onNext(CallConnectionState.DISCONNECTED);
    }
}
