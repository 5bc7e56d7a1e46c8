/*
 * Compares the clock with the last resume time stored in default preferences and stores the new
 * time on every call. It increments the open count only on the first call ever, or when the gap
 * exceeds 30 minutes.
 */
package jp.co.bellavex.elrirel.helper

import android.app.Application
import app.account.PrefsHelper

/**
 * Counts the times the app was opened, which `AccountPreferences.numberOfOpens` reads: a screen
 * resumed more than [SESSION_GAP_MILLIS] after the last tracked resume starts a new session.
 */
class SessionTracker(
    private val application: Application,
    private val clock: () -> Long = System::currentTimeMillis
) {

    fun trackResume() {
        val prefs = PrefsHelper.getDefaultPreferences(application)
        val now = clock()
        val last = prefs.getLong(KEY_LAST_RESUMED_AT, 0L)
        val editor = prefs.edit().putLong(KEY_LAST_RESUMED_AT, now)
        // The gap is measured from the previous resume, not from the session's start: resumes at
        // 10:00, 10:20 and 10:45 count one open, while 10:00 then 10:31 count two.
        if (last == 0L || now - last > SESSION_GAP_MILLIS) {
            editor.putInt(KEY_NUMBER_OF_OPEN, prefs.getInt(KEY_NUMBER_OF_OPEN, 0) + 1)
        }
        editor.apply()
    }

    private companion object {
        const val SESSION_GAP_MILLIS = 30 * 60 * 1000L
        const val KEY_LAST_RESUMED_AT = "key_last_resumed_at"
        // The key AccountPreferences reads its number of opens from.
        const val KEY_NUMBER_OF_OPEN = "key_number_of_open"
    }
}
