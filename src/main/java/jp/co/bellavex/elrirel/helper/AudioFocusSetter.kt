/*
 * Switches AudioManager in one call, either to communication mode with transient voice-call focus
 * or back to normal mode without focus.
 */
package jp.co.bellavex.elrirel.helper

import android.content.Context
import android.media.AudioManager

/**
 * Puts the phone's audio in call mode, with the focus, while a driver's call is connected.
 */
class AudioFocusSetter(context: Context) {

    private val audioManager = context.getSystemService(AudioManager::class.java)

    @Suppress("DEPRECATION")
    fun setInCall(inCall: Boolean) {
        if (inCall) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            // No focus listener is passed, so focus changes made by other apps are not reported
            // back here.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } else {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.abandonAudioFocus(null)
        }
    }
}
