/*
 * Reads the stored token once per call into a new LiveData, null if nothing is stored; later
 * changes never reach it.
 */
package shared.core.base.app.data.repository.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.PrefsHelper

/** The signed-in user's API token, as the settings keep it (the user preferences' "api_token"). */
class TokenRegistrar(private val context: Context) {
    fun getToken(): LiveData<String?> =
        MutableLiveData(PrefsHelper.getUserPreferences(context)?.getString("api_token", null))
}
