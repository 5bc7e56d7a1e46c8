/*
 * Wraps each PaymentInfo subtype in a matching DisplayPayment subclass so that callers can branch
 * on the display kind. The factory picks the wrapper from the payment's runtime type, and each
 * subclass narrows the payment property to its own subtype.
 */
package payment.display

import payment.display.PaymentInfo.BusinessInvoicePayment
import payment.display.PaymentInfo.CardPayment
import payment.display.PaymentInfo.CashPayment
import payment.display.PaymentInfo.GooglePayPayment
import payment.display.PaymentInfo.UnknownPayment
import java.io.Serializable

sealed class DisplayPayment(open val payment: PaymentInfo) : Serializable {
    class CashDisplay(
        override val payment: CashPayment
    ) : DisplayPayment(payment)

    class GooglePayDisplay(
        override val payment: GooglePayPayment
    ) : DisplayPayment(payment)

    class BusinessInvoiceDisplay(
        override val payment: BusinessInvoicePayment
    ) : DisplayPayment(payment)

    class CardDisplay(
        override val payment: CardPayment
    ) : DisplayPayment(payment)

    class UnknownDisplay(
        override val payment: UnknownPayment
    ) : DisplayPayment(payment)

    companion object DisplayPaymentFactory {
        /**
         * The when needs no else branch because PaymentInfo is sealed, so adding a PaymentInfo
         * subclass fails to compile until a wrapper is added here; for example, a CashPayment
         * yields a CashDisplay.
         */
        fun create(displayPayment: PaymentInfo): DisplayPayment =
            when (displayPayment) {
                is CardPayment -> CardDisplay(displayPayment)

                is CashPayment ->
                    CashDisplay(displayPayment)
                is GooglePayPayment ->
                    GooglePayDisplay(displayPayment)
                is BusinessInvoicePayment ->
                    BusinessInvoiceDisplay(displayPayment)
                is UnknownPayment ->
                    UnknownDisplay(displayPayment)
            }
    }
}
