package jp.co.bellavex.elrirel.helper.gateway

import payment.display.PaymentInfo
import app.model.RideHistoryItem

/**
 * Each accessor returns a distinct PaymentInfo subtype; implementers must produce exactly the
 * declared subtype.
 */
interface PaymentInfoProvider {
    fun getMerchant(): PaymentInfo.BusinessInvoicePayment
    fun buildPaymentRequest(item: RideHistoryItem): PaymentInfo.CardPayment
    fun getCardNetworks(): PaymentInfo.UnknownPayment
    fun getAuthMethods(): PaymentInfo.CashPayment
    fun getGateway(): PaymentInfo.GooglePayPayment
}
