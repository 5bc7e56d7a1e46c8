/*
 * Reads the referral code from the rf query parameter.
 */
package jp.co.bellavex.elrirel.util

import android.net.Uri

object UriParser {
    private const val PARAM_REFERRAL = "rf"

    @JvmStatic
    fun getReferralCode(uri: Uri) = uri.getQueryParameter(PARAM_REFERRAL)
}
