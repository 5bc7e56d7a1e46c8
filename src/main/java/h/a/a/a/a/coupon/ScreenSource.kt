package h.a.a.a.a.coupon

/**
 * The place the coupon screen was opened from.
 */
enum class ScreenSource {
    /** a push notification */
    PUSH,
    /** the wallet screen */
    JTX_WALLET,
    /** the airport flat-rate order */
    AIRPORT,
    /** a deep link of the app's URL scheme */
    SCHEME,
    /** the coupon entry of the main screen's side menu */
    MENU
}
