/*
 * Maps a card-processing error code to a localized title and message for display. The code is
 * checked against three fixed lists in turn, and any code not found in them falls back to the
 * system error text.
 */
package jp.co.bellavex.elrirel.helper.credit_card

import android.content.Context
import jp.co.bellavex.elrirel.R

/**
 * Holds display text that is already resolved; fromErrorCode is the way to build one from a code.
 */
class CreditCardError(
    val title: String,
    val message: String
) {
    companion object {

        private val incorrectCodes = arrayOf(
            "7242", "7265", "7283", "7222", "7244",
            "7702", "7703", "7704", "7705", "7716"
        )

        private val beyondLimitCodes = arrayOf(
            "7202", "7203", "7204", "7205", "7255"
        )

        private val cannotRegisterCodes = arrayOf(
            "7212",
            "7230",
            "7254",
            "7256",
            "7260",
            "7261", "7267",
            "7268", "7269", "7277", "7278", "7280",
            "7281", "7284", "7292", "7294", "7295",
            "7297", "7298", "7299", "7103", "7155",
            "7220",
            "7221", "7245",
            "7246", "7904", "7905"
        )

        /**
         * Matching is exact string equality, tried in the order incorrect, beyond limit, cannot
         * register. For example, "7203" misses incorrectCodes and hits beyondLimitCodes, so it
         * gets the beyond-limit strings. "7999", an empty string or a code with spaces matches no
         * list and gets the system error strings.
         */
        fun fromErrorCode(context: Context, errorCode: String): CreditCardError {
            val title: String
            val message: String

            if (errorCode in incorrectCodes) {
                title = context.getString(R.string.credit_card_incorrect_title)
                message = context.getString(R.string.credit_card_incorrect_message)
            } else if (errorCode in beyondLimitCodes) {
                title = context.getString(R.string.credit_card_beyond_limit_title)
                message = context.getString(R.string.credit_card_beyond_limit_message)
            } else if (errorCode in cannotRegisterCodes) {
                title = context.getString(R.string.credit_card_can_not_register_title)
                message = context.getString(R.string.credit_card_can_not_register_message)
            } else {
                title = context.getString(R.string.credit_card_system_error_title)
                message = context.getString(R.string.credit_card_system_error_message)
            }
            return CreditCardError(title, message)
        }
    }
}
