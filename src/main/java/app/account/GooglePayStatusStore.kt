/*
 * Reads a Google Pay readiness flag from shared preferences and returns false when it is unset.
 * Nothing here writes it, and create builds the store from PrefsHelper.getCommonPreferences.
 */
package app.account

import android.content.Context
import android.content.SharedPreferences

class GooglePayStatusStore(
    private val sharedPreferences: SharedPreferences
) {
    fun isReadyToGooglePay(): Boolean {
        return sharedPreferences.getBoolean(KEY_IS_READY_TO_GOOGLE_PAY, false)
    }

    companion object Factory {
        fun create(context: Context): GooglePayStatusStore {
            return GooglePayStatusStore(
                sharedPreferences = PrefsHelper.getCommonPreferences(context)
            )
        }

        private const val KEY_IS_READY_TO_GOOGLE_PAY = "is_ready_to_google_pay"
    }
}
