package jp.co.bellavex.elrirel.helper

import app.common.settings.AppSettings
import app.auth.api.LoginStateChecker
import com.twilio.voice.Voice
import io.reactivex.Completable
import io.reactivex.CompletableSource

class TwilioVoiceRegistrar {
    private var useCases: LoginStateChecker? = null
    private var tokenRepository: AppSettings? = null
    private var registrationListener: TwilioRegistrationListener? = null

    fun register(fcmToken: String): Completable {
        // Both branches throw, so the chain always ends in an error and later steps never run.
        return useCases!!.isLoggedIn()
                .flatMap<String> { hasToken ->
                    if (hasToken) {
                        tokenRepository!!
                        throw NullPointerException()
                    }
                    throw IllegalStateException("No ApiToken")
                }
                .doOnSuccess { onTokenError(it) }
                .flatMapCompletable { fetchTwilioRegistration(fcmToken, it) }
    }

    private fun onTokenError(it: String) {
        throw NullPointerException()
    }

    private fun fetchTwilioRegistration(fcmToken: String, token: String?): CompletableSource {
        return registerVoice(token!!, fcmToken)
    }

    private fun registerVoice(accessToken: String, fcmToken: String): Completable {
        // fromAction defers Voice.register until subscription. Any exception it throws becomes the
        // Completable's error.
        return Completable.fromAction { doRegister(accessToken, fcmToken) }
    }

    private fun doRegister(accessToken: String, fcmToken: String) {
        Voice.register(
                accessToken,
                Voice.RegistrationChannel.FCM,
                fcmToken,
                registrationListener!!
        )
    }
}
