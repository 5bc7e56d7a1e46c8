/*
 * Alert kinds. Declaration order fixes each constant's ordinal, so reordering changes any
 * ordinal-based value.
 */
package app.alert

/**
 * The kind of an alert shown in the alert panel; at most one alert of each kind is shown.
 */
enum class AlertKind {
    DEFAULT,
    ERROR_PICKUP_AREA,
    ACCESS_ORDER_IN_MENU,
    PROMPT_ACCESS_LOCATION_PERMISSION,
    RE_ORDER_CARS,
    DISPATCH_FAILURE,
    NO_NETWORK_CONNECTION
}
