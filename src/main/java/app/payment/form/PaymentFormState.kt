/*
 * Merges three text streams from a card payment form into one stream of validity flags. The
 * constructor feeds the card number, expiration date and security code streams into combineLatest,
 * and CombinedValidator judges each set of latest values. Nothing is emitted until every input has
 * emitted at least once; after that, any change in any input re-runs all three checks and emits a
 * new flag.
 */
package app.payment.form

import app.payment.validation.CreditCardNumberValidator
import app.payment.validation.ExpirationDateValidator
import app.payment.validation.SecurityCodeLengthValidator
import io.reactivex.Observable
import io.reactivex.functions.Function3

class PaymentFormState(
    creditCardNumberValidator: CreditCardNumberValidator,
    expirationDateValidator: ExpirationDateValidator,
    securityCodeValidator: SecurityCodeLengthValidator,
    creditCardNo: Observable<CharSequence>,
    expirationDate: Observable<CharSequence>,
    securityCode: Observable<CharSequence>
) {

    private val valid: Observable<Boolean>

    fun isValid(): Observable<Boolean> = valid

    init {
        // Built once in init, so isValid returns the same stream on every call; the validators are
        // held by reference, so a later setDigits on the security code validator affects the
        // following emissions.
        valid = Observable.combineLatest(
            creditCardNo,
            expirationDate,
            securityCode,
            CombinedValidator(
                creditCardNumberValidator,
                expirationDateValidator,
                securityCodeValidator
            )
        )
    }

    class CombinedValidator(
        private val creditCardNumberValidator: CreditCardNumberValidator,
        private val expirationDateValidator: ExpirationDateValidator,
        private val securityCodeValidator: SecurityCodeLengthValidator
    ) : Function3<CharSequence, CharSequence, CharSequence, Boolean> {

        /**
         * The checks short-circuit in order: a failing card number skips the date and code checks.
         */
        override fun apply(t1: CharSequence, t2: CharSequence, t3: CharSequence): Boolean {

            return creditCardNumberValidator.validate(t1) &&
                    expirationDateValidator.validate(t2) &&
                    securityCodeValidator.validate(t3)
        }
    }
}
