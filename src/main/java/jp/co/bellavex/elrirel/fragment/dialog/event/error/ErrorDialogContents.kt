/*
 * Serializable message and optional title shown by the error dialog.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event.error

import java.io.Serializable

data class ErrorDialogContents(
    val title: String? = null,
    val message: String
):Serializable
