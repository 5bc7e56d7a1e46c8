/*
 * Each place a referral coupon was shared to, with the key string that EventTracker writes to its
 * log.
 */
package jp.co.bellavex.elrirel.tracker

/**
 * Events of the referral campaign: where the user shared the referral coupon code.
 */
enum class PolicyEvent(val key: String) {
    REFERRAL_COUPON_SHARE_BY_LINE("referral_coupon_share_by_line"),
    REFERRAL_COUPON_SHARE_BY_FB("referral_coupon_share_by_fb"),
    REFERRAL_COUPON_SHARE_BY_TW("referral_coupon_share_by_tw"),
    REFERRAL_COUPON_SHARE_OTHER("referral_coupon_share_other")
}
