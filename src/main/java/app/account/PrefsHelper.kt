/*
 * Opens the three preference files by name. Each call asks Android for the file again, and Android
 * returns the same instance for a given name within a process.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's preference files: the default one (app settings such as the user agent and the
 * accepted terms), the common one (device-wide flags such as Google Pay readiness) and the user
 * one (the signed-in user's data such as the API token).
 */
object PrefsHelper {
    /**
     * The file names: renaming one would make the app read a fresh, empty file and leave existing
     * data behind.
     */
    private const val COMMON_PREFERENCES = "common_preferences"
    private const val USER_PREFERENCES = "user_preferences"

    /**
     * This is the package's default file as PreferenceManager names it, which is separate from the
     * two named files.
     */
    @JvmStatic
    fun getDefaultPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun getCommonPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(COMMON_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Null when there is no context (a detached fragment), so callers fall back to the guest token.
     */
    @JvmStatic
    fun getUserPreferences(context: Context?): SharedPreferences? =
        context?.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE)
}
