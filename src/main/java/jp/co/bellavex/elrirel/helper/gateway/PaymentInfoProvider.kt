/*
 * Declares a contract of five methods, each returning a different PaymentInfo subtype; only
 * buildPaymentRequest takes input, a ride history item.
 */
package jp.co.bellavex.elrirel.helper.gateway

import payment.display.PaymentInfo
import app.model.RideHistoryItem

interface PaymentInfoProvider {
    fun getMerchant(): PaymentInfo.CashPayment
    fun buildPaymentRequest(item: RideHistoryItem): PaymentInfo.CardPayment
    fun getCardNetworks(): PaymentInfo.BusinessInvoicePayment
    fun getAuthMethods(): PaymentInfo.UnknownPayment
    fun getGateway(): PaymentInfo.GooglePayPayment
}
