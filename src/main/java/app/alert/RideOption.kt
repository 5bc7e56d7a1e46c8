/*
 * Holds one alert's data. Everything but kind has a default, so RideOption(kind) alone is an alert
 * with no text, icon or action, and hasAction returns false.
 */
package app.alert

import androidx.annotation.DrawableRes

/**
 * One alert: its kind, title message, optional detail, icon and action. An alert that allows
 * dismissal removes itself after a while.
 */
class RideOption(
    val kind: AlertKind,
    val message: String? = null,
    val detailMessage: String? = null,
    @DrawableRes val imageResId: Int = 0,
    val allowDismiss: Boolean = false,
    val action: AlertMessageAction? = null
) {
    fun hasAction(): Boolean = action != null
}
