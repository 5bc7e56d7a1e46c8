/*
 * Builds a card payment method that accepts four card networks and tokenizes through a payment
 * gateway; each call returns a new PaymentMethod instance.
 */
package jp.co.bellavex.elrirel.util.payment

import payment.request.CardParameters
import payment.request.PaymentGateway
import payment.request.PaymentMethod
import payment.request.TokenizationSpecification

internal class CardPaymentMethodFactory {
    fun createCardPaymentMethod(): PaymentMethod {
        // The card parameters allow only PAN_ONLY authentication, and the tokenization
        // specification names the gateway "sbps".
        val cardPaymentMethod = PaymentMethod(
                "CARD",
                CardParameters(
                        listOf("PAN_ONLY"),
                        listOf("AMEX", "JCB", "MASTERCARD", "VISA"),
                        false
                ),
                TokenizationSpecification(
                        "PAYMENT_GATEWAY",
                        PaymentGateway("sbps", "YOUR_GATEWAY_MERCHANT_ID")
                )
        )

        return cardPaymentMethod
    }
}
