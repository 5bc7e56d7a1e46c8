package app.alert

/**
 * The action text of an alert and the event posted when the alert is tapped.
 */
class AlertMessageAction(
    val message: String,
    val origin: AlertEvent?
)
