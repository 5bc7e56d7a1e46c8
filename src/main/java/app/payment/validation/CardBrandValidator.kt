/*
 * Validates a value by a full match against ValidationPatterns.EMAIL and returns false for null.
 */
package app.payment.validation

/**
 * Validator of values matched against [ValidationPatterns.EMAIL].
 */
class CardBrandValidator : Validator<CharSequence?> {

    override fun validate(value: CharSequence?): Boolean {
        return when (value) {
            null -> {
                false
            }
            else -> {
                // matches() requires the whole value to fit the pattern, not just part of it.
                ValidationPatterns.EMAIL.matcher(value).matches()
            }
        }
    }
}
