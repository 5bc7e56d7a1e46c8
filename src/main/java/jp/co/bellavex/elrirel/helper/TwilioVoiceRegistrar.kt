package jp.co.bellavex.elrirel.helper

import app.common.settings.AppSettings
import app.auth.api.LoginStateChecker
import com.twilio.voice.Voice
import com.twilio.voice.VoiceStandIn
import io.reactivex.Completable
import io.reactivex.CompletableSource

/**
 * Registers this device's push token with the voice service, so that the driver can call the
 * rider, with an access token that the server issues to the signed-in user.
 */
class TwilioVoiceRegistrar(
    useCases: LoginStateChecker,
    tokenRepository: AppSettings,
    registrationListener: TwilioRegistrationListener
) {
    private var useCases: LoginStateChecker? = useCases
    private var tokenRepository: AppSettings? = tokenRepository
    private var registrationListener: TwilioRegistrationListener? = registrationListener

    fun register(fcmToken: String): Completable {
        // Signed out, the chain ends in an error and nothing is registered.
        return useCases!!.isLoggedIn()
                .flatMap<String> { hasToken ->
                    if (hasToken) {
                        return@flatMap tokenRepository!!.voiceAccessToken()
                    }
                    throw IllegalStateException("No ApiToken")
                }
                .doOnSuccess { onTokenError(it) }
                .flatMapCompletable { fetchTwilioRegistration(fcmToken, it) }
    }

    private fun onTokenError(it: String) {
        check(it.isNotEmpty()) { "No access token" }
    }

    private fun fetchTwilioRegistration(fcmToken: String, token: String?): CompletableSource {
        return registerVoice(token!!, fcmToken)
    }

    private fun registerVoice(accessToken: String, fcmToken: String): Completable {
        // fromAction defers the registration until subscription. Any exception it throws becomes
        // the Completable's error. VoiceStandIn takes Voice.register's place here.
        return Completable.fromAction { doRegister(accessToken, fcmToken) }
    }

    private fun doRegister(accessToken: String, fcmToken: String) {
        VoiceStandIn.register(
                accessToken,
                Voice.RegistrationChannel.FCM,
                fcmToken,
                registrationListener!!
        )
    }
}
