// Stand-in for what Twilio's voice SDK does in its native library and in Twilio's cloud, which cannot run here:
// it reads a driver's call push into the SDK's own CallInvite and connects to nothing. No audio flows.
package com.twilio.voice;

import android.content.Context;

import java.util.Map;

/**
 * The served SDK's classes (CallInvite, CancelledCallInvite, the listeners) are used as they are;
 * the calls that need the native library or Twilio's cloud come here instead. Each reports to the
 * app's listener as the SDK does: a push is handed on as a call invite or its cancel, an accepted
 * call connects at once, a hang-up disconnects it, and registering for calls succeeds for any
 * access token. No Call object exists here (the SDK makes it in its native library), so the
 * listeners get null where the SDK passes the call.
 */
public final class VoiceStandIn {

    private VoiceStandIn() {
    }

    /** As {@link Voice#handleMessage}: false for a push that is no call invite or cancel. */
    public static boolean handleMessage(Context context, Map<String, String> data, MessageListener listener) {
        String type = data.get("twi_message_type");
        if ("twilio.voice.call".equals(type) && data.get("twi_call_sid") != null) {
            listener.onCallInvite(CallInvite.create(data));
            return true;
        }
        if ("twilio.voice.cancel".equals(type) && CancelledCallInvite.isValid(data)) {
            // The SDK's second argument is a CallException; null here means no error.
            listener.onCancelledCallInvite(CancelledCallInvite.create(data), null);
            return true;
        }
        return false;
    }

    /** As {@link CallInvite#accept(Context, Call.Listener)}: the call connects. */
    public static void accept(Context context, CallInvite callInvite, Call.Listener listener) {
        // Calls onConnected at once on the caller's thread, before accept returns; the SDK reports
        // it later, once the call has connected.
        listener.onConnected(null);
    }

    /** As {@link CallInvite#reject(Context)}: there is no caller to tell. */
    public static void reject(Context context, CallInvite callInvite) {
    }

    /** As {@link Call#disconnect()}: the call ends. */
    public static void disconnect(CallInvite callInvite, Call.Listener listener) {
        listener.onDisconnected(null, null);
    }

    /** As {@link Voice#register}: registered for calls to this device's push token. */
    public static void register(String accessToken, Voice.RegistrationChannel channel, String fcmToken,
                                RegistrationListener listener) {
        listener.onRegistered(accessToken, fcmToken);
    }
}
