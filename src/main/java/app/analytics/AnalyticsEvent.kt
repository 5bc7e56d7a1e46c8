package app.analytics

/**
 * The analytics events the app logs; key is the event name sent.
 */
enum class AnalyticsEvent(val key: String) {
    MAP_IMPS("map_imps"),
    APP_CALLING_IMPS("app_calling_imps"),
    APP_CALLING_ACCEPT("app_calling_accept"),
    APP_CALLING_REJECT("app_calling_reject"),
    APP_OPEN_FIRST("app_open_first"),
    W_SWITCH_SIGNIN("w_switch_signin"),
    W_PHONENUMBER_INPUT_COMPLETE("w_phonenumber_input_complete"),
    W_AUTHCODE_INPUT_COMPLETE("w_authcode_input_complete"),
    W_REGISTRATION_COMPLETE("w_registration_complete"),
    W_SIGN_IN("w_sign_in"),
    W_FORGOT_YOUR_PASSWORD("w_forgot_your_password"),
    TAP_BUTTON_PASSWORD_VIEW("tap_button_password_view"),
    SMARTLOCK_USE_AUTOFILL("smartlock_use_autofill"),
    SMARTLOCK_SAVEPASSWORD("smartlock_savepassword"),
    W_AGREE_POLICY("w_agree_policy"),
    U_AGREE_POLICY("u_agree_policy"),
    WALKTHROUGH("walkthrough"),
    WALKTHROUGH_TAP("walkthrough_tap"),
    ORDER_SELECT_PAYMENT_ADD("order_select_payment_add"),
    ORDER_SELECT_COUPON_ADD("order_select_coupon_add"),
    MENU_NPAY_ADD("menu_npay_add"),
    ORDER_SELECT_PAYMENT_ADD_CREDITCARD("order_select_payment_add_creditcard"),
    ORDER_SELECT_PAYMENT_ADD_CORPORATE_CARD("order_select_payment_add_corporate_card"),
    MENU_NPAY_COMPELTE_CREDITCARD("menu_npay_compelte_creditcard"),
    MENU_NPAY_COMPELTE_CORPORATECARD("menu_npay_compelte_corporatecard"),
    W_NP_REGISTER_COMPLETE("w_np_register_complete"),
    W_NP_REGISTER_NOT_RIGHT_NOW("w_np_register_not_right_now"),
    TAP_BUTTON_REGISTRATION_OPTIONAL_LATER("tap_button_registration_optional_later"),
    ORDERDESC_DRIVERCANCEL_REORDER("orderdesc_drivercancel_reorder"),
    MESSAGE_DIALOGUE_TAP("message_dialogue_tap"),
    FAVORITE_SHORTCUT_DESTAREA_SETTING("favorite_shortcut_destarea_setting"),
    DROPOFF_SETTING_COMPLETE("dropoff_setting_complete"),
    DROPOFF_SETTING_SEARCH_BOX_TAP("dropoff_setting_search_box_tap"),
    DROPOFF_SETTING_SKIP("dropoff_setting_skip")
}
