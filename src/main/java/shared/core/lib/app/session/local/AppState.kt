/*
 * Answers whether a signed-in session exists by reading the user preferences afresh on each call.
 */
package shared.core.lib.app.session.local

import android.content.Context
import app.account.MemberPreferences
import app.account.PrefsHelper

/**
 * The signed-in state kept on the device. A session counts as logged in once the user
 * preferences hold both an API token and the member's profile (its email); a token stored by a
 * sign-in that just finished, before any profile is kept, does not count yet.
 */
object AppState {

    fun isLoggedIn(context: Context): Boolean {
        val prefs = PrefsHelper.getUserPreferences(context) ?: return false
        // The token is checked first, so MemberPreferences is built only when a token exists.
        return prefs.getString("api_token", null) != null && MemberPreferences(lazyOf(prefs)).email != null
    }
}
