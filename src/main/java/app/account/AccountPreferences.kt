/*
 * Reads account values from SharedPreferences obtained lazily through prefsLazy, so the store is
 * first opened on the first property read or save, not at construction. numberOfOpens is only read
 * here, and both getters fall back to 0 when their key is absent.
 */
package app.account

import android.content.SharedPreferences

class AccountPreferences(
    private val prefsLazy: Lazy<SharedPreferences>
) {
    private val prefs: SharedPreferences
        get() = prefsLazy.value

    /**
     * アカウント作成日のtime
     */
    val accountCreateDate: Long
        get() = prefs.getLong(KEY_ACCOUNT_CREATE_DATE, 0L)

    /**
     * 過去アプリを開いた回数
     */
    val numberOfOpens: Int
        get() = prefs.getInt(KEY_NUMBER_OF_OPEN, 0)

    /**
     * Stores when the account was created, in epoch seconds; read back as accountCreateDate.
     */
    fun saveRegisteredAt(epochSecond: Long) {
        prefs.edit().putLong(KEY_ACCOUNT_CREATE_DATE, epochSecond).apply()
    }

    companion object Factory {
        private const val KEY_NUMBER_OF_OPEN = "key_number_of_open"
        private const val KEY_ACCOUNT_CREATE_DATE = "key_account_create_date"
    }
}
