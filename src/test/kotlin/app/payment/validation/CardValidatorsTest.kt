/*
 * Checks the card-form validators: the number's digit count, the expiry against a fixed base time,
 * and the security code's chosen length.
 */
package app.payment.validation

import java.util.Calendar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CardValidatorsTest {

    @Test
    fun cardNumberIgnoresSpacesAndNeedsFourteenToSixteenDigits() {
        val validator = CreditCardNumberValidator()
        // Spaces are dropped before counting: 16 and 14 digits pass.
        assertTrue(validator.validate("4111 1111 1111 1111"))
        assertTrue(validator.validate("36000000000008"))
        // 12 and 17 digits fail, and dashes are not dropped.
        assertFalse(validator.validate("4111 1111 1111"))
        assertFalse(validator.validate("41111111111111112"))
        assertFalse(validator.validate("4111-1111-1111-1111"))
        assertFalse(validator.validate(null))
    }

    @Test
    fun expiryIsValidThroughTheLastDayOfItsMonth() {
        // The base is the last day of the month "12/25" names, so that month still passes and the
        // one before it fails.
        val base = Calendar.getInstance().apply { set(2025, Calendar.DECEMBER, 31, 12, 0) }
        val validator = ExpirationDateValidator(base)
        assertTrue(validator.validate("12/25"))
        assertTrue(validator.validate("01/26"))
        assertFalse(validator.validate("11/25"))
        assertFalse(validator.validate("12-25"))
        assertFalse(validator.validate("ab/cd"))
        assertFalse(validator.validate(null))
    }

    @Test
    fun securityCodeLengthFollowsTheChosenDigits() {
        val validator = SecurityCodeLengthValidator()
        // The default length is three digits; setDigits switches it to four.
        assertTrue(validator.validate("123"))
        assertFalse(validator.validate("1234"))
        validator.setDigits(SecurityCodeLengthValidator.CodeDigits.DIGITS_4)
        assertTrue(validator.validate("1234"))
        assertFalse(validator.validate("123"))
        assertFalse(validator.validate("12a4"))
    }
}
