/*
 * Reads the member profile from a SharedPreferences that is resolved only on the first property
 * access, through prefsLazy, so building this object opens no file. Every property reads its own
 * key afresh each time. Only storeCards writes: it saves the card list as JSON together with the
 * default card id in one edit, and recentRides and defaultCardId then read these back.
 */
package app.account

import android.content.SharedPreferences
import app.model.RideHistoryItem
import app.organization.Organization
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The signed-in member's profile as the app keeps it in the user preferences: what was never
 * stored reads as unknown (null), zero, false or empty.
 */
class MemberPreferences(private val prefsLazy: Lazy<SharedPreferences>) : MemberProfile {

    /**
     * Each access goes through the Lazy, which creates the preferences once and returns that same
     * instance afterwards.
     */
    private val prefs: SharedPreferences
        get() = prefsLazy.value

    override val loyaltyPoints: Int
        get() = prefs.getInt(KEY_LOYALTY_POINTS, 0)

    override val nickname: String?
        get() = prefs.getString(KEY_NICKNAME, null)

    override val avatarUrl: String?
        get() = prefs.getString(KEY_AVATAR_URL, null)

    override val isPhoneVerified: Boolean
        get() = prefs.getBoolean(KEY_PHONE_VERIFIED, false)

    override val isPremiumMember: Boolean
        get() = prefs.getBoolean(KEY_PREMIUM_MEMBER, false)

    override val selectedCardId: String?
        get() = prefs.getString(KEY_SELECTED_CARD_ID, null)

    override val defaultCardId: String?
        get() = prefs.getString(KEY_DEFAULT_CARD_ID, null)

    override val email: String?
        get() = prefs.getString(KEY_EMAIL, null)

    override val isCorporateAccount: Boolean
        get() = prefs.getBoolean(KEY_CORPORATE_ACCOUNT, false)

    override val countryCode: String?
        get() = prefs.getString(KEY_COUNTRY_CODE, null)

    /** The member's cards as the server last listed them (storeCards). */
    override val recentRides: List<RideHistoryItem>
        get() = prefs.getString(KEY_CREDIT_CARDS, null)
            ?.let { Gson().fromJson<List<RideHistoryItem>>(it, object : TypeToken<List<RideHistoryItem>>() {}.type) }
            .orEmpty()

    /**
     * Serialises the list with Gson under the same key that recentRides parses with a TypeToken.
     * apply updates memory at once and disk in the background. A null defaultCardId removes that
     * key, so defaultCardId then reads null.
     */
    override fun storeCards(cards: List<RideHistoryItem>, defaultCardId: String?) {
        prefs.edit()
            .putString(KEY_CREDIT_CARDS, Gson().toJson(cards))
            .putString(KEY_DEFAULT_CARD_ID, defaultCardId)
            .apply()
    }

    override val phoneNumber: String?
        get() = prefs.getString(KEY_PHONE_NUMBER, null)

    override val addresses: List<Organization>
        get() = emptyList()

    /**
     * False until something stores the flag; nothing in this class sets it.
     */
    override fun hasPendingPayment(): Boolean = prefs.getBoolean(KEY_PENDING_PAYMENT, false)

    companion object {
        private const val KEY_LOYALTY_POINTS = "loyalty_points"
        private const val KEY_NICKNAME = "nickname"
        private const val KEY_AVATAR_URL = "avatar_url"
        private const val KEY_PHONE_VERIFIED = "phone_verified"
        private const val KEY_PREMIUM_MEMBER = "premium_member"
        private const val KEY_SELECTED_CARD_ID = "selected_card_id"
        private const val KEY_DEFAULT_CARD_ID = "default_card_id"
        private const val KEY_EMAIL = "email"
        private const val KEY_CORPORATE_ACCOUNT = "corporate_account"
        private const val KEY_COUNTRY_CODE = "country_code"
        private const val KEY_PHONE_NUMBER = "phone_number"
        private const val KEY_PENDING_PAYMENT = "pending_payment"
        private const val KEY_CREDIT_CARDS = "credit_cards"
    }
}
