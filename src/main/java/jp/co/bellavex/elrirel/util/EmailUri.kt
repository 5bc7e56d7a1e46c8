/*
 * Reads the email query parameter from a URI, or null when absent.
 */
package jp.co.bellavex.elrirel.util

import android.net.Uri

object EmailUri {
    private const val PARAM_EMAIL_ADDRESS = "email"

    fun getEmail(uri: Uri) = uri.getQueryParameter(PARAM_EMAIL_ADDRESS)
}
