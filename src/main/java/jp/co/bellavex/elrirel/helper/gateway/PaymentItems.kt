/*
 * Implements PaymentInfoProvider by returning a new PaymentInfo subtype from each of its five
 * methods: cash, a card payment wrapping the given ride history item, business invoice, unknown
 * and Google Pay.
 */
package jp.co.bellavex.elrirel.helper.gateway

import app.model.RideHistoryItem
import payment.display.PaymentInfo

/**
 * The payment list's entries, each call a new one of the declared subtype: the default row under
 * "現金払い" is paid in the car, the corporate list's row is the business invoice; a card entry
 * carries the member's card it shows.
 */
object PaymentItems : PaymentInfoProvider {
    override fun getMerchant() = PaymentInfo.CashPayment()
    override fun buildPaymentRequest(item: RideHistoryItem) = PaymentInfo.CardPayment(item)
    override fun getCardNetworks() = PaymentInfo.BusinessInvoicePayment()
    override fun getAuthMethods() = PaymentInfo.UnknownPayment()
    override fun getGateway() = PaymentInfo.GooglePayPayment()
}
