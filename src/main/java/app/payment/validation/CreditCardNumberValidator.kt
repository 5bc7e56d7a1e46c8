/*
 * Checks a card number against ValidationPatterns.CARD_NUMBER after removing spaces and rejects
 * null.
 */
package app.payment.validation

/**
 * Validator of values of credit card number.
 */
class CreditCardNumberValidator : Validator<CharSequence?> {

    override fun validate(value: CharSequence?): Boolean {
        return when (value) {
            null -> {
                false
            }
            else -> {
                // Only plain spaces are stripped, so "4111 1111" is tested as "41111111", while
                // tabs or dashes stay and reach the pattern.
                value
                    .toString()
                    .replace(" ", "")
                    .let { ValidationPatterns.CARD_NUMBER.matcher(it).matches() }
            }
        }
    }
}
