package app.analytics

/**
 * The analytics events the app logs; key is the event name sent.
 */
enum class AnalyticsEvent(val key: String) {
    MAP_IMPS("map_imps"),
    W_AGREE_POLICY("w_agree_policy"),
    WALKTHROUGH("walkthrough"),
    WALKTHROUGH_TAP("walkthrough_tap"),
    TAP_BUTTON_REGISTRATION_OPTIONAL_LATER("tap_button_registration_optional_later"),
    ORDERDESC_DRIVERCANCEL_REORDER("orderdesc_drivercancel_reorder"),
    MESSAGE_DIALOGUE_TAP("message_dialogue_tap"),
    FAVORITE_SHORTCUT_DESTAREA_SETTING("favorite_shortcut_destarea_setting"),
    DROPOFF_SETTING_COMPLETE("dropoff_setting_complete"),
    DROPOFF_SETTING_SEARCH_BOX_TAP("dropoff_setting_search_box_tap"),
    DROPOFF_SETTING_SKIP("dropoff_setting_skip")
}
