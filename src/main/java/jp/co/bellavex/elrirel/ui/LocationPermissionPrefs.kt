/*
 * Stores one flag in private shared preferences that says whether the location permission
 * description should be shown.
 */
package jp.co.bellavex.elrirel.ui

import android.content.Context

class LocationPermissionPrefs private constructor(
        context: Context
) {
    companion object {
        fun create(context: Context) = LocationPermissionPrefs(context)

        private const val PREFERENCE_NAME = "PREFERENCE_PERMISSION_TO_ACCESS_LOCAION_DESCRIPTION"
        private const val KEY_IS_NEED_SHOW_SCREEN = "KEY_IS_NEED_SHOW_SCREEN"
    }

    private val prefs = context.getSharedPreferences(
            PREFERENCE_NAME, Context.MODE_PRIVATE
    )

    /**
     * The value defaults to true until setShouldShowDescription is called.
     */
    fun shouldShowDescription(): Boolean
        = prefs.getBoolean(KEY_IS_NEED_SHOW_SCREEN, true)

    /**
     * apply writes to disk asynchronously, and reads see the new value at once.
     */
    fun setShouldShowDescription(showAgain: Boolean) {
        prefs.edit()
            .putBoolean(KEY_IS_NEED_SHOW_SCREEN, showAgain)
            .apply()
    }

}
