/*
 * Each event's name is the string KARTE receives; screens, actions and the wallet are separate
 * sealed branches, so a when can match a branch or one event. Events without data are objects or
 * classes with no fields, and those with data add fields beside the name.
 */
package jp.co.app.brooklyn.tracker.karte

import app.tracking.model.FavoriteSource

/**
 * An event sent to KARTE: screen views by screen name.
 */
sealed class KarteEvent(val name: String) {

    sealed class Screen(name: String) : KarteEvent(name) {
        object Map : Screen("map")
        object Authentication : Screen("authentication")
        object SignIn : Screen("sign_in")
        object RegisterAccount : Screen("register_account")
        /**
         * Every mode shares the name location_search; only mode tells them apart.
         */
        class LocationSearch(val mode: String) : Screen("location_search")
    }

    /**
     * User actions on the screens.
     */
    sealed class Actions(name: String) : KarteEvent(name) {
        /**
         * Classes, not objects, so each tap builds a new instance and two instances are never
         * equal.
         */
        class SignInTapEvent : Actions("sign_in_tap")
        class NextButtonTap : Actions("next_button_tap")
        class SignInSwitchTap : Actions("sign_in_switch_tap")
        /**
         * reason defaults to null, as in SignInResultEvent.
         */
        class SendSmsResult(val status: ResultStatus, val reason: String? = null) : Actions("send_sms_result")
        class SignUpTapEvent : Actions("sign_up_tap")
        class ForgotPasswordTapEvent : Actions("forgot_password_tap")
        class SignInResultEvent(val status: ResultStatus, val reason: String? = null) : Actions("sign_in_result")
        /**
         * Pickup and drop-off carry the chosen point and where it came from.
         */
        class PickupSelected(val latitude: Double, val longitude: Double, val source: FavoriteSource) : Actions("pickup_selected")
        class DropoffSelected(val latitude: Double, val longitude: Double, val source: FavoriteSource) : Actions("dropoff_selected")
    }

    /** The street-hail wallet order. */
    sealed class Wallet(name: String) : KarteEvent(name) {
        object Complete : Wallet("wallet_complete")
    }
}
