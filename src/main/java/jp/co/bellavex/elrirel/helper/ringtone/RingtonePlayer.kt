/*
 * Plays and stops the default ringtone through a Ringtone held in the companion, so every instance
 * shares it.
 */
package jp.co.bellavex.elrirel.helper.ringtone

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager

/**
 * Rings the phone's ringtone while a driver calls. The app rings one ringtone at a time, so any
 * player stops the one that rings.
 */
class RingtonePlayer(private val context: Context) {

    fun play() {
        stop()
        // getRingtone may return null, for example when there is no default ringtone, and play is
        // then skipped.
        ringing = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
        ringing?.play()
    }

    fun stop() {
        ringing?.stop()
        ringing = null
    }

    private companion object {
        var ringing: Ringtone? = null
    }
}
