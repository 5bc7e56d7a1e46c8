/*
 * Picks a card type by matching a number against each type's pattern, and exposes that type's
 * input length filter.
 */
package payment.display

import android.text.InputFilter
import java.util.regex.Pattern

enum class CardType(regex: String, val filters: Array<InputFilter>) {
    AMEX(
        "^(34|37).*",
        arrayOf(InputFilter.LengthFilter(4))
    ),
    OTHER(
        ".*",
        arrayOf(InputFilter.LengthFilter(3))
    );

    private val pattern: Pattern = Pattern.compile(regex)

    companion object CardTypeCompanion {
        // Types are tried in declaration order, and OTHER matches anything, so it must stay last.
        fun findByNumber(number: String): CardType = values().first {
            it.pattern.matcher(number).matches()
        }
    }
}
