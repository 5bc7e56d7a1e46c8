/*
 * Accepts an MM/YY expiration string only when the last minute of that month lies after
 * baseDateTime. The input must be five characters long and split on the slash into two all-digit
 * parts, and anything else, null included, is rejected.
 */
package app.payment.validation

import java.util.Calendar

/**
 * Validator of values of expiration date.
 */
class ExpirationDateValidator(
    private val baseDateTime: Calendar = Calendar.getInstance()
) : Validator<CharSequence?> {

    companion object {
        private const val SEPARATOR = "/"
    }

    /**
     * baseDateTime defaults to the moment of construction, not the time of each call.
     */
    override fun validate(value: CharSequence?): Boolean {
        return when (value) {
            null -> {
                false
            }
            else -> {
                if (value.length == 5 && value.contains(SEPARATOR)) {
                    val splitted = value.split(SEPARATOR)
                    if (splitted.size == 2) {
                        if (!splitted[0].any { !it.isDigit() } && !splitted[1].any { !it.isDigit() }) {
                            // A fresh Calendar starts at the current time, and the seconds and
                            // milliseconds keep their current values.
                            val d = Calendar.getInstance()
                            // A two-digit year maps into the 2000s, so "27" becomes 2027.
                            d.set(Calendar.YEAR, splitted[1].toInt() + 2000)
                            // Calendar months are zero-based, so "03" becomes MONTH 2, which is
                            // March.
                            d.set(Calendar.MONTH, splitted[0].toInt() - 1)
                            // Read after the year and month are set, so "02/24" lands on the 29th.
                            d.set(Calendar.DATE, d.getActualMaximum(Calendar.DATE))
                            d.set(Calendar.HOUR_OF_DAY, d.getActualMaximum(Calendar.HOUR_OF_DAY))
                            d.set(Calendar.MINUTE, d.getActualMaximum(Calendar.MINUTE))
                            // Strictly after: a card expiring this month passes until the last
                            // minute of the month.
                            d.after(baseDateTime)
                        } else false
                    } else false
                } else false
            }
        }
    }
}
