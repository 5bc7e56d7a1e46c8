/*
 * Supplies a RegistrationListener whose success and error callbacks both do nothing, so every
 * registration result is dropped.
 */
package jp.co.bellavex.elrirel.helper

import com.twilio.voice.RegistrationException
import com.twilio.voice.RegistrationListener

class TwilioRegistrationListener : RegistrationListener {
    override fun onRegistered(accessToken: String, fcmToken: String) {
    }

    override fun onError(error: RegistrationException, accessToken: String, fcmToken: String) {
    }
}
