/*
 * Turns a route state into a RideOption that describes the alert to show. Each option holds an
 * AlertKind and message text read from the Context's string resources. Some also carry an icon, a
 * detail line, a dismiss flag or an action. The state is matched by subtype in a single when
 * expression. Any subtype outside the eight handled branches throws IllegalArgumentException, so a
 * new RouteState subtype needs its own branch here before it is passed in.
 */
package jp.co.bellavex.elrirel.helper.alert

import android.content.Context
import app.alert.AlertKind
import app.alert.AlertMessageAction
import app.alert.RideOption
import h.a.a.a.a.l.state.RouteState
import jp.co.bellavex.elrirel.R

/**
 * The Context is used only to resolve string resources, and the text is looked up on every call.
 * RideOption fields that a branch does not set keep that class's own defaults. The Sized branch
 * passes kind.size as the format argument of its string, so a size of 2 fills the placeholder with
 * 2. The Empty and Idle branches share the warning icon but produce different kinds.
 */
class AlertMessageFactory(private val context: Context) {

    /**
     * The two arriving states share AlertKind.DEFAULT and differ only in message text, chosen by a
     * flag on the state. Only the states given an AlertMessageAction carry their event as the
     * action origin.
     */
    fun createAlert(kind: RouteState): RideOption = when (kind) {
        is RouteState.Empty -> RideOption(
                kind = AlertKind.ERROR_PICKUP_AREA,
                message = context.getString(R.string.label_out_of_pickup_area),
                imageResId = R.drawable.icon_warning_light
        )
        is RouteState.Missing -> RideOption(
                kind = AlertKind.ACCESS_ORDER_IN_MENU,
                message = context.getString(R.string.drop_message_booked_order_in_menu),
                allowDismiss = true
        )
        is RouteState.Wrapped -> RideOption(
                kind = AlertKind.PROMPT_ACCESS_LOCATION_PERMISSION,
                action = AlertMessageAction(
                        message = context.getString(R.string.message_activate_location_permission),
                        origin = kind.target
                )
        )
        is RouteState.Sized -> RideOption(
                kind = AlertKind.RE_ORDER_CARS,
                action = AlertMessageAction(
                        message = context.getString(R.string.title_alert_not_enough_found_car, kind.size),
                        origin = kind.origin
                )
        )
        is RouteState.Visible -> RideOption(
                kind = AlertKind.DEFAULT,
                message = if (kind.visible) context.getString(R.string.alert_message_arriving_during_dispatch)
                else context.getString(R.string.alert_message_arriving)
        )
        is RouteState.Enabled -> RideOption(
                kind = AlertKind.DEFAULT,
                message = if (kind.enabled) context.getString(R.string.alert_message_arriving_delay_during_dispatch)
                else context.getString(R.string.alert_message_arriving_delay)
        )
        is RouteState.Located -> RideOption(
                kind = AlertKind.DISPATCH_FAILURE,
                message = context.getString(R.string.alert_message_title_dispatch_failure),
                detailMessage = context.getString(R.string.alert_message_detail_dispatch_failure),
                action = AlertMessageAction(
                        message = context.getString(R.string.alert_message_action_text_dispatch_failure),
                        origin = kind.location
                )
        )
        is RouteState.Idle -> RideOption(
                kind = AlertKind.NO_NETWORK_CONNECTION,
                message = context.getString(R.string.message_no_network),
                imageResId = R.drawable.icon_warning_light
        )
        else -> throw IllegalArgumentException("unknown kind:$kind")
    }
}
