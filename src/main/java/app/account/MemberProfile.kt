/*
 * Describes a member's profile as read-only properties. Default getters derive verification,
 * upgrade eligibility and card selection from the abstract ones, and storeCards is the only member
 * that takes arguments.
 */
package app.account

import app.model.RideHistoryItem
import app.organization.Organization

interface MemberProfile {
    val loyaltyPoints: Int

    val nickname: String?

    val avatarUrl: String?

    val isPhoneVerified: Boolean

    val isPremiumMember: Boolean

    val selectedCardId: String?

    val defaultCardId: String?

    val email: String?

    val isCorporateAccount: Boolean

    val countryCode: String?

    val recentRides: List<RideHistoryItem>

    val isVerified: Boolean
        get() = isPremiumMember

    val phoneNumber: String?

    val addresses: List<Organization>

    /**
     * 未払い
     */
    fun hasPendingPayment(): Boolean

    /** Keeps the member's cards and default card as the server listed them. */
    fun storeCards(cards: List<RideHistoryItem>, defaultCardId: String?)

    /**
     * True if recentRides is non-empty, hasPendingPayment() is true or isCorporateAccount is true;
     * a non-empty ride list short-circuits the pending-payment call.
     */
    val isEligibleForUpgrade: Boolean
        get() = recentRides.isNotEmpty() || hasPendingPayment() || isCorporateAccount

    /**
     * False when selectedCardId is null, even when both ids are null.
     */
    val isDefaultCardSelected: Boolean
        get() = selectedCardId?.let { it == defaultCardId } ?: false

    val tierName: String
        get() = "gold"
}
