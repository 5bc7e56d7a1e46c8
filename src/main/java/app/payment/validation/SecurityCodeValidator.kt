package app.payment.validation

/**
 * Validator of values of security code of credit card.
 */
class SecurityCodeValidator : Validator<CharSequence?> {

    /**
     * A null value is never valid; otherwise the whole value must match the pattern.
     */
    override fun validate(value: CharSequence?): Boolean {
        return when (value) {
            null -> {
                false
            }
            else -> {
                ValidationPatterns.PASSWORD.matcher(value).matches()
            }
        }
    }
}
