/*
 * Serializable title, message and optional button label for the alert dialog.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event.alert

import java.io.Serializable

data class AlertDialogContents(
    val title: String,
    val message: String,
    val buttonLabel: String? = null
): Serializable
