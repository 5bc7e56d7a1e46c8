/*
 * Reads guest values from the private preference file guest_preferences, which create opens. The
 * constructor is private, so create is the only way to get an instance. Each property reads the
 * file on every access, and none writes to it, so the stored values are put there elsewhere.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences

/**
 * What the app keeps for a user who has not signed in yet: the guest API token, the phone number
 * entered at registration and the device's user name.
 */
class GuestPreferences private constructor(private val prefs: SharedPreferences) {

    val apiToken: String?
        get() = prefs.getString(KEY_API_TOKEN, null)

    val phoneNumber: String?
        get() = prefs.getString(KEY_PHONE_NUMBER, null)

    /**
     * An unset name falls back to Build.MODEL, so this value is never null.
     */
    val userName: String
        get() = prefs.getString(KEY_USER_NAME, null) ?: android.os.Build.MODEL

    companion object {
        private const val GUEST_PREFERENCES = "guest_preferences"
        private const val KEY_API_TOKEN = "api_token"
        private const val KEY_PHONE_NUMBER = "phone_number"
        private const val KEY_USER_NAME = "user_name"

        @JvmStatic
        fun create(context: Context) =
            GuestPreferences(context.getSharedPreferences(GUEST_PREFERENCES, Context.MODE_PRIVATE))
    }
}
