/*
 * Checks a security code against a three- or four-digit pattern, chosen by a mutable setting that
 * starts at three digits. Callers change the expected length with setDigits before validating, and
 * null is always invalid.
 */
package app.payment.validation

/**
 * Validator of values of length of security code of credit card.
 */
class SecurityCodeLengthValidator : Validator<CharSequence?> {

    /**
     * Mutable state: a shared instance, such as the one PaymentFormState holds, applies the latest
     * setting to every later check.
     */
    private var digits: CodeDigits =
        CodeDigits.DIGITS_3

    fun setDigits(digits: CodeDigits) {
        this.digits = digits
    }

    override fun validate(value: CharSequence?): Boolean {
        return when (value) {
            null -> {
                false
            }
            else -> {
                val patternToCheck = when (digits) {
                    CodeDigits.DIGITS_3 -> {
                        ValidationPatterns.THREE_DIGITS
                    }
                    CodeDigits.DIGITS_4 -> {
                        ValidationPatterns.FOUR_DIGITS
                    }
                }
                patternToCheck.matcher(value).matches()
            }
        }
    }

    enum class CodeDigits {
        DIGITS_4,
        DIGITS_3
    }
}
