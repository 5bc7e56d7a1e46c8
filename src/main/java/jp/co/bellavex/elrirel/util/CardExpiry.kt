/*
 * Turns a card expiry string in month/year form into a Calendar set to the first day of that
 * month.
 */
package jp.co.bellavex.elrirel.util

import app.payment.validation.ExpirationDateValidator
import java.util.Calendar

class CardExpiry {

    companion object {
        fun parseExpiry(expirationDate: String): Calendar {
            val validator = ExpirationDateValidator()

            // Text is split at the first slash, with the month before it and a two-digit year
            // after it; "12/30" gives year 30+2000=2030, month field 11, day 1, with time fields
            // cleared.
            return if (validator.validate(expirationDate)) {
                val slashIndex = expirationDate.indexOf("/")
                val expYear = Integer.valueOf(expirationDate.substring(slashIndex + 1))
                val expMonth = Integer.valueOf(expirationDate.substring(0, slashIndex))

                Calendar.getInstance().apply {
                    clear()
                    set(expYear + 2000, expMonth - 1, 1) // Note: zero based!
                }
            } else {
                // Text the validator rejects yields the current time.
                Calendar.getInstance()
            }
        }

    }
}
