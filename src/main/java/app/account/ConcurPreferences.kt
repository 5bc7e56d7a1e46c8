/*
 * Keeps a Concur on/off flag in SharedPreferences but reports it as enabled only for premium
 * members, so a stored true has no effect while memberProfile.isPremiumMember is false.
 */
package app.account

import android.content.SharedPreferences

class ConcurPreferences(
    private val memberProfile: MemberProfile,
    private val sharedPreferencesLazy: Lazy<SharedPreferences>
) {
    private val sharedPreferences: SharedPreferences
        get() = sharedPreferencesLazy.value

    fun isConcurEnabled(): Boolean {
        return memberProfile.isPremiumMember && sharedPreferences.getBoolean(KEY_ENABLE_CONCUR, false)
    }

    fun setConcurEnabled(isEnabled: Boolean) {
        // The outer apply is Kotlin's scope function; the inner apply() is the Editor's
        // asynchronous write.
        sharedPreferences.edit().apply {
            putBoolean(KEY_ENABLE_CONCUR, isEnabled)
            apply()
        }
    }

    companion object Factory {
        private const val KEY_ENABLE_CONCUR = "enable_concur"
    }
}
