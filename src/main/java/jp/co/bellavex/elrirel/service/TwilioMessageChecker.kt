/*
 * True whenever the push data holds the twi_message_type key, whatever its value; the context is
 * not used.
 */
package jp.co.bellavex.elrirel.service

import android.content.Context

/**
 * Tells a push from Twilio's voice service from the app's own: Twilio's carry their message type
 * under "twi_message_type".
 */
class TwilioMessageChecker(@Suppress("UNUSED_PARAMETER") context: Context) {
    fun check(data: Map<String, String>): Boolean = data.containsKey(TwilioPushHandler.MESSAGE_TYPE)
}
