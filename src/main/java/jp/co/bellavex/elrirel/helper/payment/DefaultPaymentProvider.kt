/*
 * A single method that returns the fallback PaymentInfo for an order.
 */
package jp.co.bellavex.elrirel.helper.payment

import payment.display.PaymentInfo

/**
 * The payment used when none has been saved for an order.
 */
interface DefaultPaymentProvider {
    fun get(): PaymentInfo
}
