/*
 * Reads the user agent from the default preferences, giving null when the key is absent.
 */
package jp.co.bellavex.elrirel.useragent

import android.content.Context
import app.account.PrefsHelper

class UserAgentStore(private val context: Context) : UserAgentProvider {
    companion object {
        private const val PREF_KEY_UA = "user_agent"
    }

    private val preferences by lazy { PrefsHelper.getDefaultPreferences(context) }

    override fun get(): String? = preferences.getString(PREF_KEY_UA, null)
}
