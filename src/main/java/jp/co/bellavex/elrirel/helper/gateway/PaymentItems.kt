package jp.co.bellavex.elrirel.helper.gateway

import app.model.RideHistoryItem
import payment.display.PaymentInfo

/**
 * The payment list's entries, each call a new one of the declared subtype; a card entry carries
 * the member's card it shows.
 */
object PaymentItems : PaymentInfoProvider {
    override fun getMerchant() = PaymentInfo.BusinessInvoicePayment()
    override fun buildPaymentRequest(item: RideHistoryItem) = PaymentInfo.CardPayment(item)
    override fun getCardNetworks() = PaymentInfo.UnknownPayment()
    override fun getAuthMethods() = PaymentInfo.CashPayment()
    override fun getGateway() = PaymentInfo.GooglePayPayment()
}
